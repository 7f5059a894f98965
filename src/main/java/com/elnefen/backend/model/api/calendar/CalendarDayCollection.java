/*
 * Holds a list of CalendarDay entries for one user and course, together with the month bounds and
 * today's day number, and turns the list into a JSON array string. Nothing here adds days or
 * filters by dayFrom, dayTo or today: callers fill the list the getter returns or replace it
 * through the setter, and toJSONString writes every entry in list order.
 */
package com.elnefen.backend.model.api.calendar;

import com.elnefen.backend.localApi.utils.DaysConverter;

import java.util.LinkedList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarDayCollection {
	LinkedList<CalendarDay> calendarDayCoollection;
	int userId;
	int courseId;
	int dayFrom;
	int dayTo;
	int today;
	DateTime todayDate;

	/**
	 * dayFrom and dayTo bound the given month in days since 1970.
	 */
	public CalendarDayCollection(final int year, final int month, final int courseId,
			final int userId) {
		calendarDayCoollection = new LinkedList<CalendarDay>();
		this.courseId = courseId;
		this.userId = userId;
		dayFrom = DaysConverter.Companion.firstDayOfMonth(year, month);
		dayTo = DaysConverter.Companion.lastDayOfMonth(year, month);
		// todayDate and today are read from the same instant here; their setters can later move
		// them apart.
		todayDate = new DateTime();
		today = DaysConverter.Companion.toDays(todayDate);
	}

	public LinkedList<CalendarDay> getCalendarDayCoollection() {
		return calendarDayCoollection;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getDayFrom() {
		return dayFrom;
	}

	public int getDayTo() {
		return dayTo;
	}

	public int getToday() {
		return today;
	}

	public DateTime getTodayDate() {
		return todayDate;
	}

	public int getUserId() {
		return userId;
	}

	public void setCalendarDayCoollection(final LinkedList<CalendarDay> calendarDayCoollection) {
		this.calendarDayCoollection = calendarDayCoollection;
	}

	public void setCourseId(final int courseId) {
		this.courseId = courseId;
	}

	public void setDayFrom(final int dayFrom) {
		this.dayFrom = dayFrom;
	}

	public void setDayTo(final int dayTo) {
		this.dayTo = dayTo;
	}

	public void setToday(final int today) {
		this.today = today;
	}

	public void setTodayDate(final DateTime todayDate) {
		this.todayDate = todayDate;
	}

	public void setUserId(final int userId) {
		this.userId = userId;
	}

	public String toJSONString() {
		final JSONArray jArray = new JSONArray();
		for (final CalendarDay day : calendarDayCoollection) {
			JSONObject json_data;
			try {
				json_data = day.toJSON();

				jArray.put(json_data);
			} catch (final Exception e) {
				e.printStackTrace();
			}

		}
		return jArray.toString();
	}
}
