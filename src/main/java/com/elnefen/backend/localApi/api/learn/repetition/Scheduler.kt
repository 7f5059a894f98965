/*
 * Spreads repetitions over the days from today to lastDay. Overdue ones start on today. A disabled
 * day, or a day above repetitionsLimit, pushes its excess to the next day. Today's share also
 * shrinks by the repetitions already done.
 */
package com.elnefen.backend.localApi.api.learn.repetition

import java.util.HashMap
import kotlin.math.max
import kotlin.math.min

class Scheduler(
    val today: Int,
    private val firstDay: Int,
    val lastDay: Int,
    private val earlierRepetitions: Int,
    private val todaysRepetitionsDone: Int,
    private val disabledDays: Map<Int, Boolean>,
    val repetitions: HashMap<Int, Int>,
    val repetitionsLimit: Int = 0
) {
    fun schedule(): HashMap<Int, Int> {
        val numberOfDays: Int = (lastDay - today + 1)
        // The extra slot catches the last day's carryover, which is never written back, so any
        // excess beyond lastDay is dropped.
        val days = Array(numberOfDays + 1) { 0 }
        days[0] = earlierRepetitions

        for (i in 0 until numberOfDays) {
            val currentDay = today + i
            days[i] += repetitions[currentDay] ?: 0
            val disabled = disabledDays[currentDay] ?: false == true
            if (disabled || repetitionsLimit > 0) {
                // Example: with a limit of 10, a day with 14 due keeps 10 and moves 4 on. A
                // disabled day with 5 due keeps 0 and moves all 5.
                val carryover = if (disabled) days[i] else days[i] - repetitionsLimit

                if (carryover > 0) {
                    days[i] = if (disabled) 0 else repetitionsLimit
                    days[i + 1] += carryover
                }
            }

            if (today == currentDay && repetitionsLimit > 0) {
                if (todaysRepetitionsDone > 0) {
                    val recalculated = min(days[i], repetitionsLimit)
                    if (recalculated > 0) {
                        // Example: limit 10, 10 due today, 3 already done: today gets 7 and 3 move
                        // to tomorrow.
                        val todayLimit = min(recalculated, max(0, repetitionsLimit - todaysRepetitionsDone))
                        days[i] = todayLimit
                        days[i + 1] += max(0, recalculated - days[i])
                    }
                }
            }
        }

        // When firstDay is after today, the days before it still feed carryover but are not
        // stored.
        for (i in (if (firstDay > today) firstDay - today else 0) until numberOfDays) {
            val currentDay = today + i
            repetitions[currentDay] = days[i]
        }
        return HashMap(
            repetitions.filterKeys { it >= firstDay }
        )
    }
}
