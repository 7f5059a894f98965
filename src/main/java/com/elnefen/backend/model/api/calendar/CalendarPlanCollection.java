package com.elnefen.backend.model.api.calendar;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.elnefen.backend.dao.CalendarDayDao;
import com.elnefen.backend.localApi.utils.DaysConverter;

import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calendar plan collection contains array of array of CalendarPlan'e so that it
 * is possible to calculate repetition distribution for indexes for multiple
 * courses using carry over method
 * 
 */
public class CalendarPlanCollection {
	private static final String TAG_DATE = "date";
	private static final String TAG_DISABLED = "disabled";
	private static final String TAG_REPETITIONS = "repetitions";
	private SparseArray<SparseArray<CalendarPlan>> calendarPlanCoollection = new SparseArray<SparseArray<CalendarPlan>>();
	private int userId;
	private int courseId;
	// Days since 1970
	private int dayFrom;
	private int dayTo;
	private int today;
	private DateTime todayDate;
	
	public CalendarPlanCollection(final int year, final int month, final int courseId,
			final int userId) {
		this.courseId = courseId;
		this.userId = userId;
		// dayFrom and dayTo bound the visible month in epoch days, and only that range is emitted
		// as JSON.
		dayFrom = DaysConverter.Companion.firstDayOfMonth(year, month);
		dayTo = DaysConverter.Companion.lastDayOfMonth(year, month);
		todayDate = new DateTime();
		today = DaysConverter.Companion.todayInDays();
	}
	
	/**
	 * A plan added twice for the same course and day replaces the earlier one.
	 */
	public void addDay(final int courseId, final int day, final int repetitions,
			final int repetitionsLimit, final boolean disabled) {
		if (calendarPlanCoollection.get(courseId) == null) {
			calendarPlanCoollection.put(courseId, new SparseArray<CalendarPlan>());
		}
		final SparseArray<CalendarPlan> calendarDaysForCourse = calendarPlanCoollection
				.get(courseId);
		calendarDaysForCourse.put(day,
				new CalendarPlan(userId, courseId, day, repetitions, repetitionsLimit, disabled));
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
		final SparseIntArray repetitionsCount = new SparseIntArray();
		final SparseBooleanArray dayDisabledStatuses = new SparseBooleanArray();
		// Group by keys
		for (int i = 0; i < calendarPlanCoollection.size(); i++) {
			final int courseId = calendarPlanCoollection.keyAt(i);
			final SparseArray<CalendarPlan> calendarDays = calendarPlanCoollection.valueAt(i);
			// All days for course has same repetitions limit
			final int repetitionsLimit = calendarDays.valueAt(0).getRepetitionsLimit();
			int repetitionsCarriedOver = 0;
			// The walk starts at the course's earliest stored day, even if that lies before
			// dayFrom, so overflow from earlier days carries forward into the month.
			int index = calendarDays.keyAt(0);
			// In the beginning take into account only days which are already in
			// calendar plan and are visible
			final int lastDayItemIndex = calendarDays.keyAt(calendarDays.size() - 1);
			while (index <= lastDayItemIndex && index <= dayTo) {
				final CalendarPlan day = calendarDays.get(index);
				CalendarPlan calendarDay;
				// Gaps between stored days are filled with zero-repetition plans so carried-over
				// repetitions can land on them. Their disabled flag comes from the DAO on every
				// gap day.
				if (day == null) {
					// If day does not exist create empty and calculate stuff
					final CalendarDayDao calendarDayDao = new CalendarDayDao();
					final boolean dayDisabledStatus = calendarDayDao.getDayDisabledStatus(userId,
							courseId, index);
					calendarDay = new CalendarPlan(userId, courseId, index, 0, repetitionsLimit,
							dayDisabledStatus);
				} else {
					calendarDay = day;
				}
				final int repetitionsPlanned = calendarDay
						.getRepetitionsPlanned(repetitionsCarriedOver, today);
				// Totals are summed across courses for each day.
				repetitionsCount.put(
						index,
						repetitionsCount.get(index)
								+ repetitionsPlanned);
				// Day is set to active status only if all available courses are
				// active on that day
				if (dayDisabledStatuses.indexOfKey(index) > -1) {
					dayDisabledStatuses.put(
							index,
							dayDisabledStatuses.get(index)
									&& calendarDay.getDisabled());
				} else {
					dayDisabledStatuses.put(index,
							calendarDay.getDisabled());
				}
				// Order matters: the carry-over is computed from this day before moving to the
				// next.
				index++;
				repetitionsCarriedOver = calendarDay.getRepetitionsPostponed(
						repetitionsCarriedOver, today);
			}
			// If there are carry overs add day indexes if we are still in visible index range
			while (repetitionsCarriedOver > 0 && index <= dayTo) {
				// Do not count days before today as no repetition will be
				// scheduled
				if (index >= today) {
					// If day does not exist create empty and calculate stuff fromDays
					final CalendarDayDao calendarDayDao = new CalendarDayDao();
					final boolean dayDisabledStatus = calendarDayDao.getDayDisabledStatus(userId,
							courseId, index);
					final CalendarPlan calendarDay = new CalendarPlan(userId, courseId, index, 0,
							repetitionsLimit, dayDisabledStatus);
					final int repetitionsPlanned = calendarDay
							.getRepetitionsPlanned(repetitionsCarriedOver, today);
					repetitionsCount.put(
							index,
							repetitionsCount.get(index)
									+ repetitionsPlanned);
					if (dayDisabledStatuses.indexOfKey(index) > -1) {
						dayDisabledStatuses.put(
								index,
								dayDisabledStatuses.get(index)
										&& calendarDay.getDisabled());
					} else {
						dayDisabledStatuses.put(index,
								calendarDay.getDisabled());
					}
					repetitionsCarriedOver = calendarDay.getRepetitionsPostponed(
							repetitionsCarriedOver, today);
				}
				index++;
			}
		}
		final JSONArray jArray = new JSONArray();
		for (int i = 0; i < repetitionsCount.size(); i++) {
			final int index = repetitionsCount.keyAt(i);
			final int repetitions = repetitionsCount.valueAt(i);
			// If day is before today is should be ommited, as plan is only to be for future
			if (index >= dayFrom && index >= today) {
				final boolean disabled = dayDisabledStatuses.get(index);
				final JSONObject jObject = new JSONObject();
				try {
					final DateTime date = DaysConverter.Companion.fromDays(index);
					// "%02d" pads the day with a zero, so the 5th becomes
					// "05-03-2024".
					jObject.put(TAG_DATE, String.format(Locale.getDefault(), "%02d-%02d-%04d",
							 date.getDayOfMonth(), date.getMonthOfYear(), date.getYear()));
					jObject.put(TAG_DISABLED, disabled);
					jObject.put(TAG_REPETITIONS, repetitions);
					jArray.put(jObject);
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jArray.toString();
	}
}
