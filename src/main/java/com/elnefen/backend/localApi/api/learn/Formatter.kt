/*
 * Converts between Joda DateTime and text in the PATTERN layout, building a new formatter on each
 * call; parsing text that does not match throws IllegalArgumentException.
 */
package com.elnefen.backend.localApi.api.learn

import java.util.Date

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class Formatter() {

    fun format(modified: DateTime): String {
        return DateTimeFormat.forPattern(PATTERN).print(modified)
    }

    fun stringToDate(date: String): Date {
        return DateTimeFormat.forPattern(PATTERN).parseDateTime(date).toDate()
    }
}
