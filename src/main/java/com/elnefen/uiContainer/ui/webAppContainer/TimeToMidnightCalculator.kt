package com.elnefen.uiContainer.ui.webAppContainer

import javax.inject.Inject

import org.joda.time.LocalTime

/**
 * Calculate a time span to nearest midnight
 */
class TimeToMidnightCalculator @Inject constructor(private val currentTime: LocalTime) {

    /**
     * The number of minutes left to midnight
     */
    fun getMinutes(): Int {
        val hours = currentTime.hourOfDay

        val minutes = currentTime.minuteOfHour

        // Rounds up to the next whole hour. At 22:15: (60 - 15) + (24 - 22 - 1) * 60 = 105
        // minutes. At 00:00 it gives 1440, a full day.
        return (60 - minutes) + ((24 - hours - 1) * 60)
    }
}
