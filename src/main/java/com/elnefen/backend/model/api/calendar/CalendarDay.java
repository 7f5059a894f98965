/*
 * Holds one user's course count for a single day, turning a day number into year, month and day of
 * month at construction and writing those with the ids and count to a JSON object. After
 * construction nextRepDate and the three date fields are independent: setting one does not update
 * the others.
 */
package com.elnefen.backend.model.api.calendar;

import com.elnefen.backend.localApi.utils.DaysConverter;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDay {
	private static final String TAG_COUNT = "count";
	private static final String TAG_COURSE_ID = "courseId";
	private static final String TAG_DAY = "day";
	private static final String TAG_MONTH = "month";
	private static final String TAG_USER_ID = "userId";
	private static final String TAG_YEAR = "year";
	private int count;
	private int courseId;
	private int day;
	private int month;
	DateTime nextRepDate;

	private int userId;
	private int year;

	/**
	 * The day argument is a day number passed to DaysConverter.Companion.fromDays, while the day
	 * field ends up holding only the day of the month.
	 */
	public CalendarDay(final int userId, final int courseId, final int day, final int count) {
		this.userId = userId;
		this.courseId = courseId;
		this.count = count;
		nextRepDate = DaysConverter.Companion.fromDays(day);
		year = nextRepDate.getYear();
		month = nextRepDate.getMonthOfYear();
		this.day = nextRepDate.getDayOfMonth();
	}

	public int getCount() {
		return count;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	public DateTime getNextRepDate() {
		return nextRepDate;
	}

	public int getUserId() {
		return userId;
	}

	public int getYear() {
		return year;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	public void setCourseId(final int courseId) {
		this.courseId = courseId;
	}

	public void setDay(final int day) {
		this.day = day;
	}

	public void setMonth(final int month) {
		this.month = month;
	}

	public void setNextRepDate(final DateTime nextRepDate) {
		this.nextRepDate = nextRepDate;
	}

	public void setUserId(final int userId) {
		this.userId = userId;
	}

	public void setYear(final int year) {
		this.year = year;
	}

	/**
	 * nextRepDate is not written; the date goes out only as year, month and day, and a
	 * JSONException leaves the object with the keys put before it.
	 */
	public JSONObject toJSON() {
		final JSONObject o = new JSONObject();

		try {
			o.put(TAG_USER_ID, userId);
			o.put(TAG_COURSE_ID, courseId);
			o.put(TAG_YEAR, year);
			o.put(TAG_MONTH, month);
			o.put(TAG_DAY, day);
			o.put(TAG_COUNT, count);
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		return o;
	}
}
