/*
 * Converts Joda DateTime values to and from whole day counts since the 1970 epoch, shifted by the
 * default time zone's offset, and gives day numbers for month bounds and today.
 */
package com.elnefen.backend.localApi.utils

import java.util.TimeZone
import org.joda.time.DateTime

class DaysConverter {

    companion object {
        fun firstDayOfMonth(year: Int, month: Int): Int {
            val startDate = DateTime(year, month, 1, 1, 1)
            return toDays(startDate)
        }

        fun lastDayOfMonth(year: Int, month: Int): Int {
            val endDate = DateTime(year, month, 1, 1, 1)
            val endDay = endDate.dayOfMonth().maximumValue
            return toDays(DateTime(year, month, endDay, 1, 1))
        }

        @JvmStatic
        fun todayInDays(): Int {
            return toDays(DateTime())
        }

        fun fromDays(days: Int): DateTime {
            return DateTime(1970, 1, 1, 1, 1).plusDays(days)
        }

        fun toDays(date: DateTime): Int {
            val tz = TimeZone.getDefault()
            // offset of the default time zone at the current moment
            val offset = tz.getOffset(System.currentTimeMillis())
            // Adding the local offset makes the count roll over at local midnight; the offset is
            // the one in force now, not at the given date.
            val offsetMillis: Long = date.millis + offset
            val days = offsetMillis / 86400000L
            return days.toInt()
        }
    }
}
