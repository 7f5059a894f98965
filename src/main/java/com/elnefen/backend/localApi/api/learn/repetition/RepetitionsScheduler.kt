/*
 * Computes per-day repetition counts and disabled flags into maps read after scheduleRepetitions.
 */
package com.elnefen.backend.localApi.api.learn.repetition

interface RepetitionsScheduler {

    fun scheduleRepetitions(userId: Int, year: Int, month: Int)

    val repetitions: Map<Int, Int>

    val disabledDays: Map<Int, Boolean>
}
