/*
 * Holds per-course study settings (pages per day, repetitions per day and a pages configuration
 * string) with its own modified timestamp. That timestamp is kept here because this bean
 * implements SynchronizableCourseConfig without extending SynchronizableData.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class LearnedCourseConfig implements SynchronizableCourseConfig {
	private Date modified;
	private String pagesConfiguration;
	/**
	 * Both counts default to 0, and the setters accept zero or negative values without complaint.
	 */
	private int pagesPerDay;
	private int repetitionsPerDay;

	@Override
	public Date getModified() {
		return this.modified;
	}

	@Override
	public String getPagesConfiguration() {
		return this.pagesConfiguration;
	}

	@Override
	public int getPagesPerDay() {
		return this.pagesPerDay;
	}

	@Override
	public int getRepetitionsPerDay() {
		return this.repetitionsPerDay;
	}

	@Override
	public void setModified(Date modified) {
		this.modified = modified;
	}

	@Override
	public void setPagesConfiguration(String pagesConfiguration) {
		this.pagesConfiguration = pagesConfiguration;
	}

	@Override
	public void setPagesPerDay(int pagesPerDay) {
		this.pagesPerDay = pagesPerDay;
	}

	@Override
	public void setRepetitionsPerDay(int repetitionsPerDay) {
		this.repetitionsPerDay = repetitionsPerDay;
	}
}
