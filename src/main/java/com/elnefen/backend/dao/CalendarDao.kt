/*
 * Reads the learning database to count scheduled repetitions and drills for a user, and to report
 * which days are switched off in the day settings. It returns these as single counts, per-day
 * collections, a day-to-count map, or a day-to-disabled map. Each public method first stores a
 * fresh handle from DatabaseManager in the inherited `connection` field and then queries through
 * it, so callers need no set-up order. getMonth chains two queries: loadRepetitionsFromCursor
 * fills the collection, then addDrillIfToday adds today's open drills to the entry for today. Day
 * values are plain integers compared directly with NextRepetition, LastRepetition and Date
 * columns.
 */
package com.elnefen.backend.dao

import android.database.Cursor
import android.database.DatabaseUtils
import com.elnefen.appComponents.database.DatabaseConnection
import com.elnefen.appComponents.database.DatabaseManager
import com.elnefen.appComponents.database.DbConfig
import com.elnefen.backend.localApi.api.learn.repetition.CalendarScheduledDay
import com.elnefen.backend.localApi.api.learn.repetition.NumberOfRepetitionsAndDrills
import com.elnefen.backend.localApi.utils.DaysConverter
import com.elnefen.backend.model.api.calendar.CalendarDay
import com.elnefen.backend.model.api.calendar.CalendarDayCollection
import com.elnefen.backend.model.api.calendar.CalendarPlanCollection
import com.elnefen.backend.model.api.course.enums.StatusType
import com.elnefen.core.Core
import timber.log.Timber

/**
 * Every method here uses the `connection` field from DatabaseConnection and reassigns it before
 * each query.
 */
class CalendarDao : DatabaseConnection() {

    /**
     * These aliases are written into the SQL of getMonthForAllCourses and read back by name in
     * daysFromCursor, so both sides must match.
     */
    private val DAY_OF_CURRENT_MONTH = "DayOfMonth"
    private val COUNT = "Count"

    /**
     * Counts one course's repetitions due today and wraps the number in
     * NumberOfRepetitionsAndDrills, whose `today` value supplies every date argument. A row counts
     * when it is not dismissed, its page is not disabled and the page was not learned today. It
     * must also be due today or earlier, or be last repeated today with a drill dated today. For
     * example, with today = 100, nextRepetition = 98 counts, and nextRepetition = 105 counts only
     * if lastRepetition = 100 and a drill dated 100 exists.
     */
    fun getNumber(courseId: Int, userId: Int): NumberOfRepetitionsAndDrills {

        val numberOfRepetitions = NumberOfRepetitionsAndDrills(courseId, userId)

        connection = DatabaseManager.getInstance(Core.context())

        // The alias `Count` is the column name that loadFromCursor looks up.
        val countedValuePart = " COUNT(*) AS Count "
        val table = " Repetitions r " +
                " left join pages p on p.courseId = r.courseId and p.number = r.pageNumber " +
                " left join trees t on t.courseId = p.courseId and t.isDefault " +
                " left join TreeNodes tn on tn.courseId = t.courseId and tn.treeNumber = t.number and tn.pageNumber = p.number " +
                " left join LearnedPages i on i.userId = r.userId and i.courseId = r.courseId and i.pageNumber = r.pageNumber " +
                " left join drills d on d.userId = i.userId and d.courseId = i.courseId and d.pageNumber = i.pageNumber and d.date = ? "

        val columns = arrayOf(countedValuePart)

        // The WHERE clause tests p.disabled and i.date, so a repetition with no matching page or
        // learned-page row yields NULL there and is not counted despite the left joins. The
        // placeholders here take userId, courseId and then today four times, after the drill date
        // of the table clause.
        val condition =
                "  r.userId = ? " +
                " and r.courseId = ? " +
                " and not r.dismissed " +
                " and (? >= r.nextRepetition or (r.lastRepetition = ? and d.date = ?)) " +
                " and not p.disabled" +
                " and i.date <> ?"

        // the first argument binds the drill date placeholder of the table clause
        val selectionArgs = arrayOf(
            numberOfRepetitions.today.toString(),

            userId.toString(),
            courseId.toString(),
            numberOfRepetitions.today.toString(),
            numberOfRepetitions.today.toString(),
            numberOfRepetitions.today.toString(),
            numberOfRepetitions.today.toString())

        val cursor = connection.select(
            table,
            columns,
            condition,
            selectionArgs,
            null,
            null,
            null
        )

        // A COUNT query returns one row even when nothing matches, so the result is 0 rather than
        // an empty cursor.
        numberOfRepetitions.setNumber(loadFromCursor(cursor!!))
        return numberOfRepetitions
    }


    /**
     * Returns one CalendarDay per date in the collection's dayFrom..dayTo range that has due,
     * undismissed repetitions on enabled pages. The date's count is the number of such
     * repetitions.
     */
    fun getMonth(year : Int, month: Int, day: Int, courseId: Int, userId : Int) : CalendarDayCollection {
        val calendarDayCollection = CalendarDayCollection(year, month, courseId, userId)
        Timber.d("algfix: params: y: $year m: $month cId: $courseId, uId: $userId df: ${calendarDayCollection.dayFrom} dt: ${calendarDayCollection.dayTo}")

        connection = DatabaseManager.getInstance(Core.context())

        val columnRepetition = "R.NextRepetition"
        val countedValuePart = " COUNT(*) AS Count "
        val columns = arrayOf(
            columnRepetition,
            countedValuePart
        )

        // restrict to the given course; -1 means all courses
        val courseIdOfThisMonth =
                if (courseId != -1) {
                    " AND R.CourseId = \$CourseId "
                } else {
                    ""
                }

        // named SQLite parameters, bound in order of appearance
        val condition =
                " R.UserId = \$UserId " +
                        courseIdOfThisMonth +
                        " AND R.NextRepetition >= \$DaysFrom " +
                        " AND R.NextRepetition <= \$DaysTo " +
                        " AND NOT R.Dismissed " +
                        " AND NOT P.Disabled "


        // The order must follow the named parameters in the condition: UserId, then CourseId only
        // when the course filter is present, then DaysFrom and DaysTo.
        val selectionArgs =
                if (courseId != -1)
                    arrayOf(userId.toString(), courseId.toString(), calendarDayCollection.dayFrom.toString(), calendarDayCollection.dayTo.toString())
                else
                    arrayOf(userId.toString(), calendarDayCollection.dayFrom.toString(), calendarDayCollection.dayTo.toString())

        // Pages is inner-joined only so that P.Disabled can be tested. R.NextRepetition fills the
        // fifth and seventh slots, so the rows come back one per date in date order, each with its
        // Count.
        val cursor = connection.select("Repetitions R JOIN Pages P ON R.CourseId = P.CourseId AND R.PageNumber = P.Number",
                columns,
                condition,
                selectionArgs,
                columnRepetition,
                null,
                columnRepetition)

        Timber.d("algfix: cursor count: ${cursor.count}")
        loadRepetitionsFromCursor(cursor, calendarDayCollection)
        return addDrillIfToday(calendarDayCollection, courseId, userId)
    }

    /**
     * The date is read through the NextRepetition column name taken from DbConfig, which has to
     * equal the name SQLite gives the unaliased `R.NextRepetition` column. The cursor is closed
     * once every row is added.
     */
    private fun loadRepetitionsFromCursor(cursor: Cursor, calendarDayCollection: CalendarDayCollection) {
        while (cursor.moveToNext()) {
            calendarDayCollection.calendarDayCoollection.add(
                CalendarDay(
                    calendarDayCollection.userId,
                    calendarDayCollection.courseId,
                    cursor.getInt(cursor.getColumnIndex(DbConfig.TableRepetitionsConfig.NextRepetition.name)),
                    cursor.getInt(cursor.getColumnIndex("Count"))
                )
            )
        }
        cursor.close()
    }


    /**
     * Only an entry whose nextRepDate equals todayDate is raised. If today has no due repetitions
     * there is no entry, and today's drills are not shown. Example: today's entry has count 3 and
     * two open drills qualify, so the entry becomes 5.
     */
    private fun addDrillIfToday(calendarDayCollection: CalendarDayCollection, courseId: Int, userId: Int): CalendarDayCollection {


        for (calendarDay in calendarDayCollection.calendarDayCoollection) {
            if (calendarDay.nextRepDate == calendarDayCollection.todayDate) {
                calendarDay.count += getTodaysDrillsFromRepetitions(calendarDayCollection, courseId, userId)
            }
        }

        return calendarDayCollection
    }

    /**
     * Counts drills dated today that are not done, whose repetition was last made today and is not
     * dismissed, and whose page was learned on a different day. The three tables are joined
     * through equalities in the WHERE clause rather than JOIN syntax.
     */
    private fun getTodaysDrillsFromRepetitions(calendarDayCollection: CalendarDayCollection, courseId: Int, userId : Int): Int {

        connection = DatabaseManager.getInstance(Core.context())

        val countedValuePart = " COUNT(*) AS Count"
        val columns = arrayOf(countedValuePart)

        val condition =
                " D.UserId = ? " +
                        (if (courseId == -1) "" else " " +
                                " AND D.CourseId = ? ") +
                        "  AND D.Date = ? " +
                        "  AND NOT D.Done " +
                        "  AND R.UserId = D.UserId " +
                        "  AND R.CourseId = D.CourseId " +
                        "  AND R.PageNumber = D.PageNumber " +
                        "  AND R.LastRepetition = D.Date " +
                        "  AND NOT R.Dismissed " +
                        "  AND LP.UserId = D.UserId " +
                        "  AND LP.CourseId = D.CourseId " +
                        "  AND LP.PageNumber = D.PageNumber " +
                        "  AND LP.Date <> D.Date"


        // Argument order follows the placeholders: user, optional course, then today.
        val selectionArgs =
                if (courseId != -1)
                    arrayOf(userId.toString(), courseId.toString(), calendarDayCollection.today.toString())
                else
                    arrayOf(userId.toString(), calendarDayCollection.today.toString())

        val cursor = connection.select(" LearnedPages LP, Drills D, Repetitions R ",
                columns,
                condition,
                selectionArgs,
                null,
                null,
                null)

        return loadDrillsFromCursor(cursor!!)
    }

    /**
     * Returns the Count of the first row, or 0 when the cursor is empty, and closes the cursor on
     * both paths.
     */
    private fun loadDrillsFromCursor(cursor: Cursor): Int {
        if (cursor.moveToNext()) {
            val i = cursor.getInt(cursor.getColumnIndex("Count"))
            cursor.close()
            return i
        }
        cursor.close()
        return 0
    }

    /**
     * Works the same way as loadDrillsFromCursor; getNumber reads its single COUNT row through it.
     */
    private fun loadFromCursor(cursor: Cursor): Int {
        if (cursor.moveToNext()) {
            val i = cursor.getInt(cursor.getColumnIndex("Count"))
            cursor.close()
            return i
        }
        cursor.close()
        return 0
    }

    /**
     * Counts repetitions across all of the user's active courses that are overdue, meaning
     * NextRepetition is before today. It also counts repetitions last made today whose page was
     * learned before today and whose drill dated today is not done. Dismissed repetitions and
     * disabled pages are excluded. The integer values are written straight into the SQL text, and
     * the single COUNT column is read at index 0.
     */
    fun getEarlierRepetitions(userId : Int, today : Int) : Int {

        connection = DatabaseManager.getInstance(Core.context())

        val query = "\n            SELECT COUNT(R.CourseId) AS 'LeftRepetitions' \n            FROM LearnedCourses LC, Pages P, Repetitions R, LearnedPages LP \n            LEFT JOIN Drills D ON D.UserId = LC.UserId AND \n            D.CourseId = LC.CourseId AND D.PageNumber = P.Number \n            WHERE LC.UserId = $userId \n              \n              AND LC.Status = ${StatusType.ACTIVE.toInt()} \n              AND P.CourseId = LC.CourseId \n              AND NOT P.Disabled \n              AND R.UserId = LC.UserId \n              AND R.CourseId = LC.CourseId \n              AND R.PageNumber = P.Number \n              AND (R.NextRepetition < $today OR \n                (R.LastRepetition = $today AND LP.Date < $today AND D.Date = $today AND NOT D.Done))\n              AND NOT R.Dismissed \n              AND LP.UserId = R.UserId \n              AND LP.CourseId = LC.CourseId \n              AND LP.PageNumber = R.PageNumber\n        "


        val cursor = connection.rawQuery(query, null)
        cursor.moveToFirst()

        return cursor.getInt(0)
    }


    /**
     * Counts repetitions in active courses that were last made today on pages learned before
     * today, where no drill row matched or the matched drill is done. A missing drill from the
     * left join shows up as a NULL D.UserId, which IFNULL turns into 0.
     */
    fun getTodayRepetitions(userId : Int, today: Int): Int {

        connection = DatabaseManager.getInstance(Core.context())

        val query = "\n            SELECT COUNT(*) \n            FROM LearnedCourses LC, LearnedPages LP, Repetitions R \n            LEFT JOIN Drills D ON D.UserId = LC.UserId AND D.CourseId = LC.CourseId AND D.PageNumber = R.PageNumber  \n            WHERE LC.UserId = $userId \n              \n              AND LC.Status = ${StatusType.ACTIVE.toInt()} \n              AND LP.UserId = LC.UserId \n              AND LP.CourseId = LC.CourseId \n              AND LP.Date < $today \n              AND R.UserId = LC.UserId \n              AND R.CourseId = LC.CourseId \n              AND R.PageNumber = LP.PageNumber \n              AND R.LastRepetition = $today \n              AND (IFNULL(D.UserId,0) = 0 OR (IFNULL(D.UserId, 0) > 0 AND D.Done))            \n        "


        val cursor = connection.rawQuery(query, null)
        cursor.moveToFirst()

        return cursor.getInt(0)
    }


    /**
     * Builds a plan over all courses, with -1 passed as the course, from active courses'
     * repetitions grouped by course and date. Every date up to the collection's dayTo is included,
     * so earlier overdue dates are returned as well. Each row carries that course's
     * RepetitionsPerDay setting.
     */
    fun getMonthPlan(year: Int, month: Int, userId: Int) : CalendarPlanCollection {
        val calendarPlan = CalendarPlanCollection(year, month, -1, userId)
        connection = DatabaseManager.getInstance(Core.context())


        // named SQLite parameters, bound in order of appearance
        val query = "" +
        "SELECT R.CourseId, R.NextRepetition, CC.RepetitionsPerDay, COUNT(*) AS Count " +
        "FROM LearnedCourses LC, LearnedCoursesConfiguration CC, Repetitions R, Pages P " +
        "WHERE LC.UserId = CC.UserId " +
        "AND LC.CourseId = CC.CourseId " +
        "AND LC.UserId = R.UserId " +
        "AND LC.CourseId = R.CourseId " +
        "AND LC.Status = \$Status " +
        "AND R.UserId = \$UserId " +
        "AND R.NextRepetition <= \$DaysTo " +
        "AND NOT R.Dismissed " +
        "AND P.CourseId = R.CourseId " +
        "AND P.Number = R.PageNumber " +
        "AND NOT P.Disabled " +
        "GROUP BY R.CourseId, R.NextRepetition " +
        "ORDER BY R.CourseId, R.NextRepetition"


        ((if (calendarPlan.dayFrom < calendarPlan.today) calendarPlan.today else calendarPlan.dayFrom)).toString()

        // The order matches the named parameters: Status, UserId, DaysTo.
        val selectionArgs = arrayOf(StatusType.ACTIVE.toInt().toString(), userId.toString(),
                calendarPlan.dayTo.toString())

        val cursor = connection.rawQuery(query, selectionArgs)


        val firstDayOfMonth = DaysConverter.firstDayOfMonth(year, month)
        while (cursor.moveToNext()) {
            val courseId = cursor.getInt(0)
            val dayNumber = cursor.getInt(1)
            val repetitionsPerDay = cursor.getInt(2)


            // The disabled status is fetched through a new CalendarDayDao for each row, so a plan
            // with many rows makes one extra lookup per row.
            calendarPlan.addDay(courseId, dayNumber, cursor.getInt(3), repetitionsPerDay, CalendarDayDao().getDisabledDayStatusForAllCourses(userId, dayNumber))

        }

        cursor.close()

        return calendarPlan
    }

    /**
     * Counts all of the user's repetitions per date of the given month, across every course.
     * Dismissed and disabled rows are not filtered out here. SQL turns each date into a 1-based
     * day of the month: with firstDayOfMonth = 19000, NextRepetition 19004 becomes day 5.
     */
    fun getMonthForAllCourses(userId: Int, year: Int, month: Int): List<CalendarScheduledDay> {
        val firstDayOfMonth = DaysConverter.firstDayOfMonth(year, month)
        val lastDayOfMonth = DaysConverter.lastDayOfMonth(year, month)


        connection = DatabaseManager.getInstance(Core.context())

        val query = "\n            SELECT R.NextRepetition-$firstDayOfMonth+1 AS '$DAY_OF_CURRENT_MONTH', COUNT(*) AS '$COUNT' FROM Repetitions R\n            WHERE UserId = $userId AND\n             R.NextRepetition >= $firstDayOfMonth AND\n             R.NextRepetition <= $lastDayOfMonth\n            GROUP BY R.NextRepetition\n        ".trimIndent()

        val cursor = connection.rawQuery(query, null)
        return daysFromCursor(cursor, userId, year, month)
    }

    /**
     * Course id 0 is stored in every CalendarScheduledDay, and the cursor is closed after the last
     * row.
     */
    private fun daysFromCursor(cursor: Cursor, userId: Int, year: Int, month: Int): List<CalendarScheduledDay> {

            return mutableListOf<CalendarScheduledDay>().also { destinationList ->
                while (cursor.moveToNext()) {
                    destinationList.add(
                        CalendarScheduledDay(userId, 0, year, month, cursor.getInt(cursor.getColumnIndex(DAY_OF_CURRENT_MONTH)),
                            cursor.getInt(cursor.getColumnIndex(COUNT))
                        )
                    )
                }
                cursor.close()
            }
    }

    /**
     * Maps each date from today to lastDay, inclusive, to the number of due, undismissed
     * repetitions on enabled pages in active courses. GROUP BY keeps the dates unique, so no key
     * is overwritten. A query with no rows gives an empty map without moving the cursor.
     */
    fun getRepetitionsDistribution(userId: Int, today: Int, lastDay: Int): Map<Int, Int> {
        connection = DatabaseManager.getInstance(Core.context())

        val query = "\n            SELECT R.NextRepetition, Count(*) \n            FROM LearnedCourses LC, Repetitions R, Pages P \n            WHERE LC.UserId = R.UserId \n              AND LC.CourseId = R.CourseId\n              AND LC.Status = ${StatusType.ACTIVE.toInt()}\n              AND R.UserId = $userId \n              \n              AND R.CourseId = P.CourseId \n              AND R.PageNumber = P.Number \n              AND R.NextRepetition >= $today \n              AND R.NextRepetition <= $lastDay \n              AND NOT R.Dismissed \n              AND NOT P.Disabled \n            GROUP BY R.NextRepetition\n        "

        val cursor = connection.rawQuery(query, null)
        // one (day, count) pair per row; the row count bounds the otherwise endless sequence
        return generateSequence {
            cursor.moveToNext()
            Pair(cursor.getInt(0), cursor.getInt(1))
        }.take(cursor.count).toMap()

    }


    /**
     * Settings for all courses take precedence. If any all-courses row exists in the range, only
     * those rows are used, even for days they do not cover. Otherwise every course's rows for the
     * user are read, and a later row for the same day overwrites an earlier one in the map.
     */
    fun loadDisabledStatusForEachDay(userId: Int, firstDay: Int, lastDay: Int): Map<Int, Boolean> {
        val globalDisabledStatusesCursor = getGlobalDisabledStatusForEachDay(userId, firstDay, lastDay)

        if (globalDisabledStatusesCursor.count > 0) {
            return toMapOfStatus(globalDisabledStatusesCursor)
        }


        connection = DatabaseManager.getInstance(Core.context())

        val query = "\n            SELECT Day, Disabled \n            FROM  \n            LearnedCoursesDayConfig \n            WHERE \n            UserId = $userId AND \n            Day >= $firstDay AND \n            Day <= $lastDay\n        ".trimIndent()

        val cursor = connection.rawQuery(query, null)
        // dumpCursorToString restores the cursor position after printing, so toMapOfStatus still
        // reads every row.
        Timber.d("lftfix (CalDao): %s", DatabaseUtils.dumpCursorToString(cursor))

        return toMapOfStatus(cursor)
    }

    /**
     * Returns the open cursor so the caller can test its count before reading it.
     */
    private fun getGlobalDisabledStatusForEachDay(userId: Int, firstDay: Int, lastDay: Int): Cursor {

        // CourseId -1 holds the settings that apply to all courses
        val query = "\n            SELECT Day, Disabled \n            FROM  \n            LearnedCoursesDayConfig \n            WHERE \n            UserId = $userId AND \n            CourseId = -1 AND\n            Day >= $firstDay AND \n            Day <= $lastDay\n        ".trimIndent()



        connection = DatabaseManager.getInstance(Core.context())

        return connection.rawQuery(query, null)

    }


    /**
     * A day maps to true when its Disabled value is above 0. Duplicate days keep the value of the
     * last row read.
     */
    private fun toMapOfStatus(cursor: Cursor) =
                mutableMapOf<Int, Boolean>().also { resultMap ->
                while (cursor.moveToNext()) {
                    resultMap.put(cursor.getInt(cursor.getColumnIndex("Day")), cursor.getInt(cursor.getColumnIndex("Disabled")) > 0)
                }
    }




    /**
     * Looks at the user's rows for that one day in any course, reads only the first returned row,
     * and returns false when there is no row.
     */
    fun isDayDisabled(userId : Int, dayFrom01011970: Int): Boolean {

        val query = "\n            SELECT Disabled \n            FROM\n            LearnedCoursesDayConfig \n            WHERE \n            UserId = $userId AND \n            Day = $dayFrom01011970\n            \n        ".trimIndent()


        connection = DatabaseManager.getInstance(Core.context())

        val cursor = connection.rawQuery(query, null)

        if (cursor.count != 0 && cursor.moveToFirst()) {
            return cursor.getInt(cursor.getColumnIndex("Disabled")) > 0
        }

        return false
    }
}
