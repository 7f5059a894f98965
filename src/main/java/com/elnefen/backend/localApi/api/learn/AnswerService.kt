/*
 * Handles one answer to a page. It reads the user, course and page ids from the path and the
 * answer JSON from the uploaded content, lets LearnManager apply the answer, and compares the
 * repetition row read before and after to get the old and new intervals. In new-material and
 * repetitions modes it also stores a StatEntity through StatsManager and adds the answer to
 * today's per-course statistics row. The reply carries only the two intervals.
 */
package com.elnefen.backend.localApi.api.learn

import com.google.gson.Gson
import com.elnefen.appComponents.database.DatabaseManager
import com.elnefen.backend.dao.LearnedCoursesStatsDao
import com.elnefen.backend.dao.RepetitionDao
import com.elnefen.backend.learnLogic.learn.LearnManager
import com.elnefen.backend.learnLogic.learn.answer.Answer
import com.elnefen.backend.learnLogic.stats.RepHistoryDao
import com.elnefen.backend.learnLogic.stats.StatEntity
import com.elnefen.backend.learnLogic.stats.StatsManager
import com.elnefen.backend.learnLogic.stats.SyncStatus
import com.elnefen.backend.localApi.api.pages.LearnMode
import com.elnefen.backend.localApi.learnstats.LearnStatsByDayEntity
import com.elnefen.backend.localApi.utils.DaysConverter
import com.elnefen.backend.model.table.stats.LearnedCoursesStatsEntity
import com.elnefen.core.Core
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer

import org.joda.time.DateTime

import timber.log.Timber

class AnswerService {
    fun singleExerciseAnswer(request: WebServer.Request): NanoHTTPD.Response {
        // Stays 0: it is the old interval when no repetition row existed before, and the delta
        // used in that case.
        val oldInterval: Int? = 0
        var newInterval: Int? = null
        var lastRepetition: Int? = null
        var lastRepetitionDelta: Int? = null
        var grades: Int? = null
        var lastModified = DateTime()
        val segments = request.getSegments()
        // Path segments 2, 4 and 6 hold the user, course and page ids; a non-numeric segment makes
        // toInt throw NumberFormatException.
        val userId = segments.get(2).toInt()
        val courseId = segments.get(4).toInt()
        val pageNumber = segments.get(6).toInt()
        val files = request.getFiles()
        val query = request.getParameters()
        val json = files.get("content") ?: ""
        // When LearnMode.fromString yields null, the mode falls back to LearnMode.REPETITONS.
        val mode = LearnMode.fromString(query.get("mode") ?: "") ?: LearnMode.REPETITONS
        val repetitionDao = RepetitionDao()
        // The row is read before learning so that its interval and last repetition can be compared
        // with the row that learning leaves behind.
        val repetition = repetitionDao.select(courseId, userId, pageNumber)
        var oldInterval2: Int? = if (repetition != null) repetition.getInterval() else oldInterval

        Timber.d("sssF: Segments: $segments")
        Timber.d("sssF: rcvd JSON: $json")
        val data = Gson().fromJson(json, PayLoad::class.java)

        val learnManager = LearnManager()

        // LearnManager receives the raw JSON, not the parsed PayLoad; its returned interval is
        // kept unless the row read again below is missing.
        newInterval = learnManager.learning(userId, courseId, pageNumber, mode, json)

        val newRepetition = repetitionDao.select(courseId, userId, pageNumber)
        // With no row after learning there is no interval to report: both intervals and the delta
        // become null, and today's day number is recorded as the last repetition.
        if (newRepetition == null) {
            newInterval = null
            lastRepetitionDelta = null
            oldInterval2 = null
            lastRepetition = DaysConverter.todayInDays()
        } else {
            // Example: a last repetition of 100 before and 105 after gives a delta of 5; with no
            // earlier row the delta is 0.
            lastRepetitionDelta = if (repetition != null) {
                newRepetition.getLastRepetition() - repetition.getLastRepetition()
            } else {
                oldInterval
            }
            grades = newRepetition.getGrades()
            lastRepetition = newRepetition.getLastRepetition()
            lastModified = newRepetition.getModified()
        }

        // Statistics are written only in these two modes; other modes record none here.
        if (mode.isNewMaterial() || mode.isRepetitions()) {
            val databaseManager = DatabaseManager.getInstance(Core.context())
            val repHistoryDao = RepHistoryDao(databaseManager)
            val statsManager = StatsManager(repHistoryDao)

            // This is the package's own Formatter, so the time is stored as text in the PATTERN
            // layout.
            val formatter = Formatter()
            val currentTime = DateTime.now()
            val formattedTime = formatter.format(currentTime)

            // Argument order must follow the StatEntity constructor: the interval before, the
            // last-repetition delta and the new interval sit in sequence, and firstLearn is true
            // only in NEW_MATERIAL mode.
            val stat = StatEntity(
                userId,
                courseId,
                pageNumber,
                formattedTime,
                lastRepetition,
                oldInterval2,
                lastRepetitionDelta,
                newInterval,
                grades,
                data.partialTime.timeToCheck,
                data.partialTime.timeToGrade,
                mode == LearnMode.NEW_MATERIAL,
                ALGORITHM_VERSION,
                SyncStatus.READY,
                lastModified
            )

            statsManager.saveStat(stat)
            // The JSON is parsed a second time as an Answer so that know() can tell a lapse from a
            // recalled repetition.
            countInCourseStats(stat, Gson().fromJson(json, Answer::class.java).know())
        }

        // By default Gson leaves out null fields, so a null interval is absent from the reply
        // rather than written as null.
        val jsonAnswer = Response(oldInterval2, newInterval).toJSON()

        return WebServer.createResponse(jsonAnswer)
    }

    /**
     * Counts the answer in the course's statistics row for today: a new page with its first
     * repetition, or a repetition of a page learnt before and whether it lapsed, and the time it
     * took.
     */
    private fun countInCourseStats(stat: StatEntity, known: Boolean) {
        val statsDao = LearnedCoursesStatsDao()
        val today = DaysConverter.todayInDays()
        // Without a stored row for today, initByDef fills a fresh entity with the starting counts.
        val day = statsDao.select(stat.userId, stat.courseId, today)
            ?: LearnStatsByDayEntity().apply { initByDef(stat.userId, stat.courseId, today) }
        // Each answer is either a new page or a repetition, never both, since newPage and
        // repetition always sum to 1. A new page counts as a new exercise only when it got a next
        // interval, and only repetitions can lapse.
        val newPage = if (stat.firstLearn) 1 else 0
        val newExercise = if (stat.firstLearn && stat.nextInterval != null) 1 else 0
        val repetition = 1 - newPage
        val lapse = if (!stat.firstLearn && !known) 1 else 0
        // Example: a new page with timeToCheck 3, timeToGrade 2 and an interval adds 1 to the
        // page, exercise and counter fields and 5 to learnPagesTime; a forgotten repetition adds 1
        // to old repetitions, lapses and the repetition counter, and adds its time to
        // repetitionPagesTime.
        val time = (stat.timeToCheck + stat.timeToGrade).toLong()

        val row = LearnedCoursesStatsEntity()
        row.userid = stat.userId
        row.courseId = stat.courseId
        row.date = today
        // Scheduled repetitions are copied unchanged; an answer never alters them here.
        row.scheduledRepetitions = day.scheduledRepetitions
        row.doneNewPages = day.doneNewPages + newPage
        row.introducedPages = day.introducedPages + newPage
        row.doneNewRepetitions = day.doneNewRepetitions + newPage
        row.doneNewExercices = day.doneNewExercises + newExercise
        row.introducedRepetitions = day.introducedRepetitions + newExercise
        row.doneOldRepetitions = day.doneOldRepetitions + repetition
        row.doneLapses = day.doneLapses + lapse
        row.learnPagesCounter = day.learnPagesCounter + newPage
        row.learnPagesTime = day.learnPagesTime + newPage * time
        row.repetitionPagesCounter = day.repetitionPagesCounter + repetition
        row.repetitionPagesTime = day.repetitionPagesTime + repetition * time
        row.setModified(DateTime())
        // The row is built in full from the day's values because insertOrReplace writes it back
        // whole.
        statsDao.insertOrReplace(row)
    }
}
