/*
 * Holds the repetition record for one page of a course: grades, interval, repetition and lapse
 * counts, timing values, several float factors, a previous-intervals string and the date of the
 * last repetition. It extends SynchronizableData, and every accessor copies a field in or out with
 * no calculation, so no scheduling arithmetic happens in this class.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class Repetition extends SynchronizableData implements
		SynchronizableRepetition {
	/**
	 * The accessors for this field and for uFactor are spelled getAFactor/setAFactor and
	 * getUFactor/setUFactor, with a capital letter after get and set.
	 */
	private float aFactor;
	private String courseId;
	/**
	 * A new repetition is not dismissed, since the boolean defaults to false.
	 */
	private boolean dismissed;
	private float estimatedFi;
	private float expectedFi;
	private int firstGrade;
	/**
	 * A plain int with no unit fixed by this class. setInterval does not update previousIntervals,
	 * so the two stay consistent only if whoever calls the setters keeps them so.
	 */
	private int interval;
	private int lapses;
	private int lastGrade;
	/**
	 * Stored and returned by reference, so mutating the Date given to setLastRepetition or got
	 * from getLastRepetition changes this record.
	 */
	private Date lastRepetition;
	private float normalizedGrade;
	private int pageNumber;
	/**
	 * Held as one string; nothing here appends to it, splits it or checks its format.
	 */
	private String previousIntervals;
	private int repetitionCategory;
	/**
	 * The counts are ints starting at 0. setRepetitions and setLapses take any value, negatives
	 * included, and there is no increment logic here.
	 */
	private int repetitions;
	private int timeToCheck;
	private int timeToGrade;
	private float uFactor;

	@Override
	public float getAFactor() {
		return this.aFactor;
	}

	@Override
	public String getCourseId() {
		return this.courseId;
	}

	@Override
	public float getEstimatedFi() {
		return this.estimatedFi;
	}

	@Override
	public float getExpectedFi() {
		return this.expectedFi;
	}

	@Override
	public int getFirstGrade() {
		return this.firstGrade;
	}

	@Override
	public int getInterval() {
		return this.interval;
	}

	@Override
	public int getLapses() {
		return this.lapses;
	}

	@Override
	public int getLastGrade() {
		return this.lastGrade;
	}

	@Override
	public Date getLastRepetition() {
		return this.lastRepetition;
	}

	@Override
	public float getNormalizedGrade() {
		return this.normalizedGrade;
	}

	@Override
	public int getPageNumber() {
		return this.pageNumber;
	}

	@Override
	public String getPreviousIntervals() {
		return this.previousIntervals;
	}

	@Override
	public int getRepetitionCategory() {
		return this.repetitionCategory;
	}

	@Override
	public int getRepetitions() {
		return this.repetitions;
	}

	@Override
	public int getTimeToCheck() {
		return this.timeToCheck;
	}

	@Override
	public int getTimeToGrade() {
		return this.timeToGrade;
	}

	@Override
	public float getUFactor() {
		return this.uFactor;
	}

	@Override
	public boolean isDismissed() {
		return this.dismissed;
	}

	@Override
	public void setAFactor(float aFactor) {
		this.aFactor = aFactor;
	}

	@Override
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	@Override
	public void setDismissed(boolean dismissed) {
		this.dismissed = dismissed;
	}

	@Override
	public void setEstimatedFi(float estimatedFi) {
		this.estimatedFi = estimatedFi;
	}

	@Override
	public void setExpectedFi(float expectedFi) {
		this.expectedFi = expectedFi;
	}

	@Override
	public void setFirstGrade(int firstGrade) {
		this.firstGrade = firstGrade;
	}

	@Override
	public void setInterval(int interval) {
		this.interval = interval;
	}

	@Override
	public void setLapses(int lapses) {
		this.lapses = lapses;
	}

	@Override
	public void setLastGrade(int lastGrade) {
		this.lastGrade = lastGrade;
	}

	@Override
	public void setLastRepetition(Date lastRepetition) {
		this.lastRepetition = lastRepetition;
	}

	@Override
	public void setNormalizedGrade(float normalizedGrade) {
		this.normalizedGrade = normalizedGrade;
	}

	@Override
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	public void setPreviousIntervals(String previousIntervals) {
		this.previousIntervals = previousIntervals;
	}

	@Override
	public void setRepetitionCategory(int repetitionCategory) {
		this.repetitionCategory = repetitionCategory;
	}

	@Override
	public void setRepetitions(int repetitions) {
		this.repetitions = repetitions;
	}

	@Override
	public void setTimeToCheck(int timeToCheck) {
		this.timeToCheck = timeToCheck;
	}

	@Override
	public void setTimeToGrade(int timeToGrade) {
		this.timeToGrade = timeToGrade;
	}

	@Override
	public void setUFactor(float uFactor) {
		this.uFactor = uFactor;
	}
}
