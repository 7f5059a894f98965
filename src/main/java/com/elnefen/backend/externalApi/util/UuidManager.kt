/*
 * Returns the stored uuid; when it is empty, a random one is generated and saved under user id 1
 * first.
 */
package com.elnefen.backend.externalApi.util

import android.content.Context

class UuidManager(val context: Context) {

    fun getUuid(): String {
        val checker = UuidChecker(context)
        val uuid: String
        // checker.uuid queries the table on each access, so this branch reads it twice.
        if (checker.uuid.isNotEmpty()) {
            uuid = checker.uuid
        } else {
            uuid = UuidGenerator().generateUUID()
            UuidSaver(context).saveUuid(uuid)
        }
        return uuid
    }
}
