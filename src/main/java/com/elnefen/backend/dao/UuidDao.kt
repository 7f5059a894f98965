/*
 * Writes an identifier string to the Uuids table and reads it back. select takes the first row the
 * cursor gives and always reports user id 1. A null column or an empty table both give an empty
 * uuid, and use closes the cursor on every path.
 */
package com.elnefen.backend.dao

import android.content.ContentValues
import android.content.Context

import com.elnefen.appComponents.database.DatabaseConnection
import com.elnefen.appComponents.database.DatabaseManager
import com.elnefen.backend.model.table.uuid.UuidEntity

class UuidDao(context: Context): DatabaseConnection() {

    init {
        connection = DatabaseManager.getInstance(context)
    }

    fun insertOrReplace(uuidEntity: UuidEntity): Int {
        val contentValues = ContentValues()
        contentValues.put("UserId", uuidEntity.userId)
        contentValues.put("Uuid", uuidEntity.uuid)
        return connection.insertOrReplace("Uuids", contentValues).toInt()
    }

    fun select(): UuidEntity {
        connection.select("Uuids", null, null, null, null, null, null).use {
            if (it.moveToFirst()) {
                return UuidEntity(1, it.getString(it.getColumnIndex("Uuid")) ?: "")
            }
        }
        return UuidEntity(1, "")
    }
}
