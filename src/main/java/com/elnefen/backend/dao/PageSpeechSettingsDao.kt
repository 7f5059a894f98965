/*
 * Reads and writes rows of the PageSpeechSettings table, one per user, course and page, each
 * holding a value, a Modified timestamp and a Removed flag. Writes go through insertOrUpdate,
 * which writes a whole row, and setPagesAsRemoved, which marks a course's pages removed and stamps
 * the time instead of deleting them. The readers turn cursor rows back into
 * PageSpeechSettingsEntity objects, treating any stored Removed number above zero as true.
 */
package com.elnefen.backend.dao

import android.content.ContentValues
import android.content.Context

import com.elnefen.appComponents.database.DatabaseConnection
import com.elnefen.appComponents.database.DatabaseManager
import com.elnefen.backend.model.table.pagespeechsettings.PageSpeechSettingsEntity

/**
 * The inherited connection is set once here from DatabaseManager.getInstance, and every method
 * below uses it.
 */
class PageSpeechSettingsDao(context: Context) : DatabaseConnection() {
    init {
        connection = DatabaseManager.getInstance(context)
    }

    /**
     * All six columns are put on each call, so a row that insertOrReplace replaces takes every
     * field from the entity; its Long result is narrowed with toInt.
     */
    fun insertOrUpdate(pageSpeechSettingsEntity: PageSpeechSettingsEntity): Int {
        val contentValues = ContentValues()
        contentValues.put("UserId", pageSpeechSettingsEntity.userId)
        contentValues.put("CourseId", pageSpeechSettingsEntity.courseId)
        contentValues.put("PageNumber", pageSpeechSettingsEntity.pageNumber)
        contentValues.put("Value", pageSpeechSettingsEntity.value)
        contentValues.put("Modified", pageSpeechSettingsEntity.modified)
        contentValues.put("Removed", pageSpeechSettingsEntity.removed)
        return connection.insertOrReplace(
            "PageSpeechSettings",
            contentValues
        ).toInt()
    }

    /**
     * Returns null when nothing matches the user, course and page; rows marked removed are still
     * returned, unlike in selectNotRemoved.
     */
    fun select(userId: Int, courseId: Int, pageNumber: Long): PageSpeechSettingsEntity? {
        val where = "UserId = ? AND CourseId = ? AND PageNumber = ?"
        val whereArgs = arrayOf(userId.toString(), courseId.toString(), pageNumber.toString())
        connection.select("PageSpeechSettings", null, where, whereArgs, null, null, null).apply {
            while (moveToNext()) {
                val value = getString(getColumnIndex("Value"))
                val modified = getLong(getColumnIndex("Modified"))
                val removed = getShort(getColumnIndex("Removed")).toInt() > 0
                // Only the first matching row is returned; the cursor is closed before returning.
                close()
                return PageSpeechSettingsEntity(userId, courseId, pageNumber, value, modified, removed)
            }
            close()
        }
        return null
    }

    /**
     * Reads every row regardless of user, course or Removed; an empty table gives an empty list.
     */
    fun selectAll(): List<PageSpeechSettingsEntity> {
        connection.select("PageSpeechSettings", null, null, null, null, null, null).apply {
            val newPageSettingList = arrayListOf<PageSpeechSettingsEntity>()
            while (moveToNext()) {
                val userId = getInt(getColumnIndex("UserId"))
                val courseId = getInt(getColumnIndex("CourseId"))
                val pageNumber = getLong(getColumnIndex("PageNumber"))
                val value = getString(getColumnIndex("Value"))
                val modified = getLong(getColumnIndex("Modified"))
                val removed = getShort(getColumnIndex("Removed")).toInt() > 0
                newPageSettingList.add(PageSpeechSettingsEntity(userId, courseId, pageNumber, value, modified, removed))
            }
            close()
            return newPageSettingList
        }
    }

    /**
     * The comparison is strict: with modified 1000, a row stamped 1000 is left out and one stamped
     * 1001 is returned. Removed rows are included, so pages marked by setPagesAsRemoved appear
     * here.
     */
    fun selectNewer(userId: Int, courseId: Int, modified: Long): List<PageSpeechSettingsEntity> {
        val newPageSettingList = arrayListOf<PageSpeechSettingsEntity>()
        val where = "UserId = ? AND CourseId = ? AND Modified > ?"
        val whereArgs = arrayOf(userId.toString(), courseId.toString(), modified.toString())
        connection.select("PageSpeechSettings", null, where, whereArgs, null, null, null).apply {
            while (moveToNext()) {
                val pageNumber = getLong(getColumnIndex("PageNumber"))
                val value = getString(getColumnIndex("Value"))
                val modifiedValue = getLong(getColumnIndex("Modified"))
                val removed = getShort(getColumnIndex("Removed")).toInt() > 0
                newPageSettingList.add(PageSpeechSettingsEntity(userId, courseId, pageNumber, value, modifiedValue, removed))
            }
            close()
            return newPageSettingList
        }
    }

    /**
     * Matches only rows whose Removed column is 0. With no match it returns a placeholder entity
     * with zero ids, page 0, empty value and false instead of null.
     */
    fun selectNotRemoved(userId: Int, courseId: Int, pageNumber: Long): PageSpeechSettingsEntity {
        val where = "UserId = ? AND CourseId = ? AND PageNumber = ? AND Removed = ?"
        val removed = 0
        val whereArgs = arrayOf(userId.toString(), courseId.toString(), pageNumber.toString(),
            removed.toString())
        connection.select("PageSpeechSettings", null, where, whereArgs, null, null, null).apply {
            while (moveToNext()) {
                val value = getString(getColumnIndex("Value"))
                val modified = getLong(getColumnIndex("Modified"))
                val removedValue = getShort(getColumnIndex("Removed")).toInt() > 0
                close()
                return PageSpeechSettingsEntity(userId, courseId, pageNumber, value, modified, removedValue)
            }
            close()
        }
        return PageSpeechSettingsEntity(0, 0, 0, "", 0, false)
    }

    /**
     * One update covers every page row of the user and course, and Modified becomes the current
     * time in milliseconds, so selectNewer called with an earlier timestamp returns these rows.
     */
    fun setPagesAsRemoved(userId: Int, courseId: Int) {
        val contentValues = ContentValues()
        val removed = 1
        contentValues.put("Modified", System.currentTimeMillis())
        contentValues.put("Removed", removed)
        connection.update("PageSpeechSettings", contentValues, "UserId = ? AND CourseId = ?", arrayOf(userId.toString(), courseId.toString()))
    }
}
