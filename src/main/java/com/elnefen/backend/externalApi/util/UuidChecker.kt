/*
 * Exposes the stored uuid; each read of the property runs a new query.
 */
package com.elnefen.backend.externalApi.util

import android.content.Context

import com.elnefen.backend.dao.UuidDao

class UuidChecker(val context: Context) {
    val dao                = UuidDao(context)
    val uuid:             String
        get() = dao.select().uuid
}
