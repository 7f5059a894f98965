/*
 * Keeps one course's plan for one day number: its own repetitions, a limit and a disabled flag,
 * with the date formatted once as dd-MM-yyyy. The two repetition methods split the day's
 * repetitions plus those carried over from earlier days into a part done on this day and a part
 * passed on; the two parts always add up to that total.
 */
package com.elnefen.backend.model.api.calendar;

import com.elnefen.backend.localApi.utils.DaysConverter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.base.AbstractInstant;

public class CalendarPlan {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
	private int userId;
	private int courseId;
	private int repetitions;
	private int repetitionsLimit;
	private boolean disabled;
	private String date;
	private int day;

	public CalendarPlan(final int userId, final int courseId, final int day, final int repetitions,
			final int repetitionsLimit, final boolean disabled) {
		this.userId = userId;
		this.courseId = courseId;
		this.repetitions = repetitions;
		this.repetitionsLimit = repetitionsLimit;
		this.disabled = disabled;
		final AbstractInstant nextRepDate = DaysConverter.Companion.fromDays(day);
		date = DATE_FORMAT.format(nextRepDate.toDate());
		this.day = day;
	}

	public int getCourseId() {
		return courseId;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public String getNextRepDate() {
		return date;
	}

	public int getRepetitions() {
		return repetitions;
	}

	public int getRepetitionsLimit() {
		return repetitionsLimit;
	}

	/**
	 * Example: 3 repetitions plus 4 carried over with limit 5 on an active day not before today
	 * give 5 planned; a limit of 0 or less plans all 7, and a disabled or past day plans 0; today
	 * itself counts as active.
	 */
	public int getRepetitionsPlanned(final int repetitionsCarriedOver, final int today) {
		int repetitionsPlanned = repetitions + repetitionsCarriedOver;
		// If the day is disabled/inactive it won't have any repetitions planned
		if (disabled || day < today) {
			repetitionsPlanned = 0;
		} else {
			// If limit is not set ommit else check if the limit was hit
			if (repetitionsLimit > 0 && repetitionsPlanned > repetitionsLimit) {
				repetitionsPlanned = repetitionsLimit;
			}
		}
		return repetitionsPlanned;
	}

	/**
	 * Mirrors getRepetitionsPlanned: the same example gives 2 postponed, 0 without a limit, and
	 * all 7 on a disabled or past day.
	 */
	public int getRepetitionsPostponed(final int repetitionsCarriedOver, final int today) {
		int repetitionsPostponed = repetitions + repetitionsCarriedOver;
		// If the day is inactive all repetitions are postponed
		if (disabled || day < today) {
		} else {
			// If limit is not set ommit else check if the limit was hit
			if (repetitionsLimit > 0 && repetitionsPostponed > repetitionsLimit) {
				repetitionsPostponed = repetitionsPostponed - repetitionsLimit;
			} else {
				repetitionsPostponed = 0;
			}
		}
		return repetitionsPostponed;
	}

	public int getUserId() {
		return userId;
	}

	public void setCourseId(final int courseId) {
		this.courseId = courseId;
	}

	public void setDisabled(final boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * Changes only the text; day keeps its constructor value, so the repetition methods still
	 * compare that day against today.
	 */
	public void setNextRepDate(final String nextRepDate) {
		date = nextRepDate;
	}

	public void setRepetitions(final int repetitions) {
		this.repetitions = repetitions;
	}

	public void setRepetitionsLimit(final int repetitionsLimit) {
		this.repetitionsLimit = repetitionsLimit;
	}

	public void setUserId(final int userId) {
		this.userId = userId;
	}

}
