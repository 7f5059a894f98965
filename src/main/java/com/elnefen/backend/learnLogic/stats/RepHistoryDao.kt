/*
 * Reads and writes the RepetitionsHistory table through DatabaseManager for repetition stats and
 * their synchronization. insert stores a StatEntity with its SyncStatus ordinal. A sync pass calls
 * markAllForSync to flag the course's rows SYNCING, then selectAllForSync to turn those rows into
 * SyncRepHistory objects for upload, then deleteSyncing once the upload is finalized. The stored
 * SYNCING ordinal is the state shared by these steps. Rows inserted as READY after marking are
 * neither selected nor deleted.
 */
package com.elnefen.backend.learnLogic.stats

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import com.elnefen.appComponents.database.DatabaseManager
import com.elnefen.backend.localApi.api.learn.Formatter
import com.elnefen.backend.localApi.synchronization.dao.SynchUtil
import net.elnefen.common.synchronization.model.SynchronizableRepetitionHistory
import timber.log.Timber

/**
 * DAO for the RepetitionsHistory table
 */
class RepHistoryDao(val db: DatabaseManager) {

    /**
     * Flags every row of the course as SYNCING whatever its UserId, whereas selectAllForSync and
     * deleteSyncing also filter on the user. courseId is concatenated into the where clause, not
     * passed as a bound argument.
     */
    fun markAllForSync(courseId: Int) {

        // *_* Define new value for SyncStatus *_*//
        val cv = ContentValues()
        cv.put("SyncStatus", SyncStatus.SYNCING.ordinal.toShort())

        Timber.d("sssF: Updates " + db.update("RepetitionsHistory", cv, "CourseId = " + courseId, null) + " items to Syncing status")
    }

    /**
     * The user's rows of the course marked syncing, also those marked by an earlier
     * synchronization whose upload failed.
     */
    fun selectAllForSync(courseId: Int, userId: Int): List<SynchronizableRepetitionHistory> {

        // *_* SyncStatus is syncing *_* //
        var syncedCursor = db.select(
                "RepetitionsHistory",
                null, //*
                "SyncStatus = ? AND CourseId = ? AND UserId = ?",
                arrayOf(SyncStatus.SYNCING.ordinal.toString(), courseId.toString(), userId.toString()),
                null,
                null,
                null
        )

        Timber.d("sssF: selectAllForSync(): Got " + syncedCursor.count + " items from DB to sync")

        // *_* Cursor to SM17 Models
        return cursorToSM17s(syncedCursor)
    }

    /**
     * Turns each cursor row into a SyncRepHistory. The loop starts with moveToNext, so the cursor
     * must be positioned before its first row. An empty cursor returns an empty list.
     */
    private fun cursorToSM17s(cursor: Cursor): List<SynchronizableRepetitionHistory> {
        Timber.d("sssF: converting cursor to SM17")
        // dumpCursorToString restores the cursor's position afterwards, so the loop below still
        // starts before the first row.
        Timber.d("sssF: Cursor: " + DatabaseUtils.dumpCursorToString(cursor))

        // *_* Project fields *_*
        val sm17List = ArrayList<SynchronizableRepetitionHistory>()
        Timber.d("sssF: created list")

        while (cursor.moveToNext()) {
            Timber.d("sssF: in the while loop")

            val sm17Repetition = SyncRepHistory()
            // The integer CourseId is translated by SynchUtil into the course GUID string that the
            // synchronizable model carries.
            val courseGuid = SynchUtil.getGuid(cursor.getInt(cursor.getColumnIndex("CourseId")))

            sm17Repetition.setCourseId(courseGuid)
            sm17Repetition.setPageNumber(cursor.getInt(cursor.getColumnIndex("PageNumber")))

            val converter = Formatter()
            val dateString = cursor.getString(cursor.getColumnIndex("RepetitionDate"))
            // The stored RepetitionDate text is parsed into a Date by Formatter. The same raw text
            // is also kept unparsed further down as device local time.
            val date = converter.stringToDate(dateString)
            sm17Repetition.setRepetitionDate(date)

            sm17Repetition.setRepetitionDay(cursor.getInt(cursor.getColumnIndex("RepetitionDay")))
            // The interval and grade columns can hold SQL NULL, so each one is checked with isNull
            // first. Without that check, cursor.getInt would read NULL as 0.
            sm17Repetition.setLastInterval(if (cursor.isNull(cursor.getColumnIndex("LastInterval"))) null else cursor.getInt(cursor.getColumnIndex("LastInterval")))
            sm17Repetition.setUsedInterval(if (cursor.isNull(cursor.getColumnIndex("UsedInterval"))) null else cursor.getInt(cursor.getColumnIndex("UsedInterval")))
            sm17Repetition.setNextInterval(if (cursor.isNull(cursor.getColumnIndex("NextInterval"))) null else cursor.getInt(cursor.getColumnIndex("NextInterval")))
            sm17Repetition.setGrade(if (cursor.isNull(cursor.getColumnIndex("Grade"))) null else cursor.getShort(cursor.getColumnIndex("Grade")))

            sm17Repetition.setTimeToCheck(cursor.getInt(cursor.getColumnIndex("TimeToCheck")))
            sm17Repetition.setTimeToGrade(cursor.getInt(cursor.getColumnIndex("TimeToGrade")))
            // FirstLearn is stored as an integer, and any value above 0 becomes true. For example,
            // 1 gives true and 0 gives false.
            sm17Repetition.setFirstLearn(cursor.getInt(cursor.getColumnIndex("FirstLearn")) > 0)
            sm17Repetition.setAlgorithmVersion(cursor.getShort(cursor.getColumnIndex("AlgorithmVersion")))

            //ADD LOCAL TIME STRING
            val rawTime = cursor.getString(cursor.getColumnIndex("RepetitionDate"))
            // The unparsed RepetitionDate text is sent as the device local time, next to the
            // parsed repetitionDate.
            sm17Repetition.setDeviceLocalTime(rawTime)

            Timber.d("ssnc: new time " + sm17Repetition.getDeviceLocalTime())
            Timber.d("sssF: SyncRepHistory element: " + sm17Repetition)
            sm17List.add(sm17Repetition)
        }

        Timber.d("sssF: About to return list of elts with size " + sm17List.size)
        return sm17List
    }

    /**
     * Writes one row and returns db.insert's result converted to Int. SyncStatus is stored as its
     * ordinal and Modified as Joda epoch milliseconds. Nullable fields are put as they are, so a
     * null becomes SQL NULL.
     */
    fun insert(entity: StatEntity): Int {
        val cv = ContentValues().apply {
            put("UserId", entity.userId)
            put("CourseId", entity.courseId)
            put("PageNumber", entity.pageNumber)
            put("RepetitionDate", entity.repetitionDate)
            put("RepetitionDay", entity.repetitionDay)
            put("LastInterval", entity.lastInterval)
            put("UsedInterval", entity.usedInterval)
            put("NextInterval", entity.nextInterval)
            put("Grade", entity.grade)
            put("TimeToCheck", entity.timeToCheck)
            put("TimeToGrade", entity.timeToGrade)
            put("FirstLearn", entity.firstLearn)
            put("AlgorithmVersion", entity.algorithmVersion)
            put("SyncStatus", entity.syncStatus.ordinal.toShort())
            put("Modified", entity.modified.millis)
        }

        val op = db.insert("RepetitionsHistory", cv)

        return op.toInt()
    }

    /** Delete the user's entries of the course marked as syncing. Used to clean the Database in the finalized process of a synchronisation */
    fun deleteSyncing(courseId: Int, userId: Int) {

        // *_* Define filter for SyncStatus *_* //
        val selection = "SyncStatus = ? AND CourseId = ? AND UserId = ?"
        // The arguments are bound as strings. For example, SYNCING.ordinal is written as "1",
        // which matches the value markAllForSync stores.
        val selectionArgs = arrayOf(SyncStatus.SYNCING.ordinal.toString(), courseId.toString(), userId.toString())

        // *_* Delete it *_* //
        val op = db.delete("RepetitionsHistory", selection, selectionArgs)
        Timber.d("sssF: Deleted $op synced items")
    }
}
