/*
 * Builds a user's monthly repetition plan. getCalendarPlan runs a fresh RepetitionsSchedulerImpl
 * for the month. It turns each scheduled day number into a dd-MM-yyyy date paired with that day's
 * disabled flag and count. toJSON then serializes the list with Moshi.
 */
@file:JvmName("MonthPlanRepetitionsKt")

package com.elnefen.backend.localApi.api.learn.repetition

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.elnefen.backend.dao.CalendarDao
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao
import com.elnefen.backend.localApi.utils.DaysConverter

import org.joda.time.format.DateTimeFormat

import timber.log.Timber

fun getCalendarPlan(
    calendarDao: CalendarDao,
    lcConfigDao: LearnedCoursesConfigurationDao,
    userId: Int,
    year: Int,
    month: Int
): List<CalendarPlanResponse> {
    Timber.d("dfx: Calendar plan for $month / $year")
    val repetitionsScheduler: RepetitionsScheduler = RepetitionsSchedulerImpl(calendarDao, lcConfigDao)
    repetitionsScheduler.scheduleRepetitions(userId, year, month)
    val scheduledRepetitions: Map<Int, Int> = repetitionsScheduler.repetitions
    val disabledDays: Map<Int, Boolean> = repetitionsScheduler.disabledDays
    Timber.d("dfx: Resulting hashmap: $scheduledRepetitions")
    // Entries follow the HashMap's iteration order, which is not sorted by day. If the month ended
    // before today, the scheduler fills nothing and the list is empty.
    return scheduledRepetitions.map { (days, repetitions) ->
        val formatter = DateTimeFormat.forPattern("dd-MM-yyyy")
        val date = formatter.print(DaysConverter.fromDays(days))
        val disabled = disabledDays[days] ?: false
        CalendarPlanResponse(date, disabled, repetitions)
    }
}

/**
 * Older path that reads the month plan straight from CalendarDao; note its argument order differs
 * from getCalendarPlan.
 */
@Deprecated("use getCalendarPlan")
fun obtainCalendarPlan(dao: CalendarDao, year: Int, month: Int, userId: Int): String =
    dao.getMonthPlan(year, month, userId).toJSONString()

/**
 * Builds a new Moshi on each call; the list adapter uses the generated
 * CalendarPlanResponseJsonAdapter for each element.
 */
fun List<CalendarPlanResponse>.toJSON(): String =
    Moshi.Builder().build()
        .adapter<List<CalendarPlanResponse>>(
            Types.newParameterizedType(List::class.java, CalendarPlanResponse::class.java))
        .toJson(this)
