/*
 * Saves a uuid through UuidDao.insertOrReplace with the user id always set to 1.
 */
package com.elnefen.backend.externalApi.util

import android.content.Context

import com.elnefen.backend.dao.UuidDao
import com.elnefen.backend.model.table.uuid.UuidEntity

class UuidSaver(val context: Context) {
    val dao: UuidDao = UuidDao(context)

    fun saveUuid(uuid: String) {
        dao.insertOrReplace(UuidEntity(1, uuid))
    }
}
