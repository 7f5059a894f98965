/*
 * Converts Joda DateTime values to and from whole-day counts since 1 January 1970, and derives
 * from them a month's last day number and today's number; the dates it builds carry a fixed time
 * of day rather than the clock time.
 */
package com.elnefen.backend.localApi.utils;

import org.joda.time.DateTime;
import org.joda.time.Days;

@Deprecated
public class DateUtil {
	public static final int dayAgo(final int days) {
		return toDays(new DateTime().minusDays(days));
	}

	public static final int dayFrom(final int year, final int month) {
		final DateTime date = setDate(year, month);
		date.withDayOfMonth(1);
		return toDays(date);
	}

	/**
	 * Uses the month's own maximum day, so February 2024 ends on the 29th and April on the 30th.
	 */
	public static final int dayTo(final int year, final int month) {
		final DateTime date = setDate(year, month);
		final int num = date.dayOfMonth().getMaximumValue();
		final DateTime lastOfMonth = date.withDate(date.getYear(), date.getMonthOfYear(), num);

		return toDays(lastOfMonth);
	}

	public static final DateTime fromDays(final int day) {
		return minDate().plusDays(day);
	}

	public static final DateTime minDate() {
		return new DateTime().withDate(1970, 1, 1).withTime(0, 0, 0, 1);
	}

	public static final DateTime setDate(final int year, final int month, final int day) {
		return new DateTime(year, month, day, 1, 1);
	}
	
	public static final DateTime setDate(final int year, final int month) {
		return new DateTime(year, month, 1, 1, 1);
	}

	/**
	 * Returns the whole days from minDate to d's date at 00:00:00.001, so 11 January 1970 gives
	 * 10.
	 */
	public static final int toDays(final DateTime d) {
		final DateTime minDate = minDate();
		int days;
		days = Days.daysBetween(minDate, d.withDayOfYear(1).withTime(0, 0, 0, 0)).getDays();
		days += d.getDayOfYear();
		return Days.daysBetween(minDate, d.withTime(0, 0, 0, 1)).getDays();
	}

	/**
	 * Moves now into minDate's zone before setting the time, so today lines up with the origin
	 * that toDays measures from.
	 */
	public static final DateTime today() {
		return new DateTime().withZone(DateUtil.minDate().getZone()).withTime(0, 0, 0, 1);
	}

	public static final int todayInDays() {
		return toDays(today());
	}

}
