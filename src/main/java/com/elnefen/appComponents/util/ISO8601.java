/*
 * Two static Joda-Time parsers. withOffsetParsed makes the returned DateTime carry the fixed
 * offset written in the text instead of the device's default zone. convertISO8601ToDate uses the
 * general ISO parser; the WithMilis variant uses the full date-time format.
 */
package com.elnefen.appComponents.util;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Parses ISO 8601 date-time strings, keeping the offset they carry.
 */
public final class ISO8601 {
    private ISO8601() {
    }

    /**
     * Parses a date-time such as "2020-05-01T10:00:00Z" or "2020-05-01T10:00:00+02:00"; fractional
     * seconds are accepted too.
     *
     * @throws IllegalArgumentException if the text is not an ISO 8601 date-time
     */
    public static DateTime convertISO8601ToDate(String date) {
        // Because of withOffsetParsed, a "+02:00" input comes back at +02:00, not shifted into the
        // local zone.
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(date);
    }

    /**
     * Parses a date-time with milliseconds, such as "2020-05-01T10:00:00.123+02:00", the form
     * DateTime.toString() writes.
     *
     * @throws IllegalArgumentException if the text is not in that form
     */
    public static DateTime convertISO8601WithMilisToDate(String date) {
        return ISODateTimeFormat.dateTime().withOffsetParsed().parseDateTime(date);
    }
}
