/*
 * Stores and reads one speech language configuration string per user, with its Modified time, in
 * the SpeechLanguagesList table. The constructor sets the connection from the given context, but
 * each method resets it from Core.context() before using the table. So after the first call, the
 * context passed in is no longer what the connection comes from.
 */
package com.elnefen.backend.dao

import android.content.ContentValues
import android.content.Context

import com.elnefen.appComponents.database.DatabaseConnection
import com.elnefen.appComponents.database.DatabaseManager
import com.elnefen.backend.model.table.speechlanguagelist.SpeechLanguagesListEntity
import com.elnefen.core.Core

class SpeechLanguagesListDao(context: Context) : DatabaseConnection() {
    init {
        connection = DatabaseManager.getInstance(context)
    }

    fun insertOrUpdate(speechLanguageListEntity: SpeechLanguagesListEntity) {
        connection = DatabaseManager.getInstance(Core.context())
        val contentValues = ContentValues()
        contentValues.put("UserId", speechLanguageListEntity.userId)
        contentValues.put("Config", speechLanguageListEntity.config)
        contentValues.put("Modified", speechLanguageListEntity.modified)
        connection.insertOrReplace("SpeechLanguagesList", contentValues)
    }

    /**
     * Returns the first matching row's config and time. With no match it returns a placeholder
     * with user 0, empty config and time 0, never null.
     */
    fun select(userId: Int): SpeechLanguagesListEntity {
        connection = DatabaseManager.getInstance(Core.context())
        val where = "UserId = ?"
        val whereArgs = arrayOf(userId.toString())
        connection.select("SpeechLanguagesList", null, where, whereArgs, null, null, null).apply {
            while(moveToNext()) {
                val config = getString(getColumnIndex("Config"))
                val modified = getLong(getColumnIndex("Modified"))
                return SpeechLanguagesListEntity(userId, config, modified)
            }
        }
        return SpeechLanguagesListEntity(0, "", 0)
    }

    /**
     * Matches only rows whose Modified equals the argument exactly, and each returned entity
     * carries that argument as its time.
     */
    fun selectOlder(userId: Int, modified: Long): List<SpeechLanguagesListEntity> {
        val newSpeechLanguagesList = arrayListOf<SpeechLanguagesListEntity>()
        connection = DatabaseManager.getInstance(Core.context())
        val where = "UserId = ? AND Modified = ?"
        val whereArgs = arrayOf(userId.toString(), modified.toString())
        connection.select("SpeechLanguagesList", null, where, whereArgs, null, null, null).apply {
            while(moveToNext()) {
                val config = getString(getColumnIndex("Config"))
                newSpeechLanguagesList.add(SpeechLanguagesListEntity(userId, config, modified))
            }
        }

        return newSpeechLanguagesList
    }
}
