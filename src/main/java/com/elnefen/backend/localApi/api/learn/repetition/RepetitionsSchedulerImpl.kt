/*
 * Works out a user's repetition counts and disabled flags for one month. It loads the user's daily
 * limit, the disabled days and the repetition distribution from the DAOs. It then hands them to
 * Scheduler, which moves overdue and over-limit repetitions forward. Results live in the
 * instance's maps, so scheduleRepetitions must run before repetitions or disabledDays are read.
 * The maps are only ever added to, and getCalendarPlan uses a new instance per call.
 */
package com.elnefen.backend.localApi.api.learn.repetition

import com.elnefen.backend.dao.CalendarDao
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao
import com.elnefen.backend.localApi.utils.DaysConverter

import java.util.HashMap

class RepetitionsSchedulerImpl(private val calendarDao: CalendarDao, private val lcConfigDao: LearnedCoursesConfigurationDao) :
    RepetitionsScheduler {

    override val disabledDays: MutableMap<Int, Boolean> = mutableMapOf()

    private var earlierRepetitions = 0

    private var todaysRepetitionsDone = 0

    override val repetitions: HashMap<Int, Int> = HashMap()

    private var repetitionsLimit = 0

    private val repetitionPlans: ArrayList<CourseRepetitionsPlan> = ArrayList()

    private fun loadCalendarDisabledDays(userId: Int, start: Int, end: Int) {
        val loadedDisabledDays = calendarDao.loadDisabledStatusForEachDay(userId, start, end).toMutableMap()
        for (x in start..end) {
            // A day with no stored status is set to false, so every day in the range gets a key.
            loadedDisabledDays[x] ?: loadedDisabledDays.set(x, false)
        }
        disabledDays.putAll(loadedDisabledDays)
    }

    private fun loadRepetitionsDistribution(userId: Int, today: Int, end: Int) {
        // Today's completed count is fetched only when a limit exists, because Scheduler uses it
        // only then.
        val loadTodays = repetitionsLimit > 0
        earlierRepetitions = calendarDao.getEarlierRepetitions(userId, today)
        if (loadTodays) {
            todaysRepetitionsDone = calendarDao.getTodayRepetitions(userId, today)
        }

        repetitions.putAll(calendarDao.getRepetitionsDistribution(userId, today, end))
    }

    private fun loadRepetitionsLimit(userId: Int) {
        repetitionsLimit = lcConfigDao.selectMaxLimit(userId)
    }

    private fun schedule(today: Int, start: Int, end: Int) {
        // Scheduler writes into the map it receives, so it gets a copy, and its result then
        // replaces the contents of repetitions.
        val map = HashMap<Int, Int>()
        map.putAll(repetitions)
        repetitions.clear()
        repetitions.putAll(
            Scheduler(
            today,
            start,
            end,
            earlierRepetitions,
            todaysRepetitionsDone,
            disabledDays,
            map,
            repetitionsLimit
        ).schedule())
    }

    override fun scheduleRepetitions(userId: Int, year: Int, month: Int) {
        val today = DaysConverter.todayInDays()
        val start = DaysConverter.firstDayOfMonth(year, month)
        val end = DaysConverter.lastDayOfMonth(year, month)
        // A month that ended before today is left unscheduled, so both maps stay empty.
        if (today > end) {
            return
        }
        // The limit must be loaded before the distribution, which checks it.
        loadRepetitionsLimit(userId)
        loadCalendarDisabledDays(userId, today, end)
        loadRepetitionsDistribution(userId, today, end)
        schedule(today, start, end)
    }
}
