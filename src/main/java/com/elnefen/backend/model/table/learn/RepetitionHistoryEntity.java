package com.elnefen.backend.model.table.learn;

import org.joda.time.DateTime;

/**
 * <p>
 *     Repetition history entity.
 * </p>
 */
public class RepetitionHistoryEntity {

    private int courseId;

    private DateTime dateTime;

    private float deviation;

    private float difficulty;

    private short grade;

    private int interval;

    private DateTime modified;

    /**
     * Counted in days, unlike dateTime and modified, which hold full timestamps.
     */
    private int nextRepetitionDay;

    private int number;

    private int pageNumber;

    private float retrievability;

    private float retrievabilityEstimated;

    private int secsToCheck;

    private int secsToGrade;

    private float stability;

    private int userId;

    /** Instantiates new repetition history entity properties. */
    public RepetitionHistoryEntity() {
    }

    /**
     * Gets course id.
     * @return courseId  repetition history course id
     */
    public int getCourseId() {
        return courseId;
    }

    /**
     * Gets date time.
     * @return dateTime  repetition date/time
     */
    public DateTime getDateTime() {
        return dateTime;
    }

    /**
     * Gets deviation from current interval.
     * @return current interval deviation.
     */
    public float getDeviation()
    {
        return deviation;
    }

    /**
     * Gets difficulty.
     * @return difficulty  page difficulty
     */
    public float getDifficulty() {
        return difficulty;
    }

    /**
     * Gets grade.
     * @return grade  page grade
     */
    public short getGrade() {
        return grade;
    }

    /**
     * Gets interval.
     * @return interval   page interval value
     */
    public int getInterval() {
        return interval;
    }

    /**
     * Gets modified.
     * @return modified  modification date
     */
    public DateTime getModified() {
        return modified;
    }

    /**
     * Gets day when the next repetition should happen.
     * @return nextRepetitionDay  day of the next repetition
     */
    public int getNextRepetitionDay() {
        return nextRepetitionDay;
    }

    /**
     * Gets number.
     * @return number  repetition number
     */
    public int getNumber() {
        return number;
    }

    /**
     * Gets page number.
     * @return pageNumber  repetition history page number
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Gets retrievability.
     * @return retrievability  page retrievability
     */
    public float getRetrievability() {
        return retrievability;
    }

    /**
     * Gets estimated retrievability.
     * @return retrievabilityEstimated  estimated page retrievability
     */
    public float getRetrievabilityEstimated() {
        return retrievabilityEstimated;
    }

    /**
     * Gets how many secs it took to check the page.
     * @return secsToCheck  how many secs it took to check the page
     */
    public int getSecsToCheck() {
        return secsToCheck;
    }

    /** Gets secs to grade. */
    public int getSecsToGrade() {
        return secsToGrade;
    }

    /**
     * Gets stability.
     * @return stability  page stability
     */
    public float getStability() {
        return stability;
    }

    /**
     * Gets user id.
     * @return userId  user id
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Sets course id.
     * @param courseId  repetition history course id
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Sets date time.
     * @param dateTime  repetition date/time
     */
    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Sets deviation from current interval.
     * @param deviation current interval deviation.
     */
    public void setDeviation(float deviation)
    {
        this.deviation = deviation;
    }

    /**
     * Sets difficulty.
     * @param difficulty  page difficulty
     */
    public void setDifficulty(float difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Sets grade.
     * @param grade  page grade
     */
    public void setGrade(short grade) {
        this.grade = grade;
    }

    /**
     * Sets interval.
     * @param interval  page interval value
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Sets modified.
     * @param modified  modification date
     */
    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    /**
     * Sets day when the next repetition should happen.
     * @param nextRepetitionDay  day of the next repetition
     */
    public void setNextRepetitionDay(int nextRepetitionDay) {
        this.nextRepetitionDay = nextRepetitionDay;
    }

    /**
     * Sets number.
     * @param number  repetition number
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Sets page number.
     * @param pageNumber  repetition history page number
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Sets retrievability.
     * @param retrievability  page retrievability
     */
    public void setRetrievability(float retrievability) {
        this.retrievability = retrievability;
    }

    /**
     * Sets estimated retrievability.
     * @param retrievabilityEstimated  estimated page retrievability
     */
    public void setRetrievabilityEstimated(float retrievabilityEstimated) {
        this.retrievabilityEstimated = retrievabilityEstimated;
    }


    /**
     * Sets secs to check.
     * @param secsToCheck  how many secs it took to check the page
     */
    public void setSecsToCheck(int secsToCheck) {
        this.secsToCheck = secsToCheck;
    }

    /** Sets secs to grade. */
    public void setSecsToGrade(int secsToGrade) {
        this.secsToGrade = secsToGrade;
    }

    /**
     * Sets stability.
     * @param stability  page stability
     */
    public void setStability(float stability) {
        this.stability = stability;
    }

    /**
     * Sets user id.
     * @param userId  user id
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Instantiates a new repetition history entity.
     */
    public RepetitionHistoryEntity(int number, int userId, int courseId, int pageNumber) {
        setNumber(number);
        setUserId(userId);
        setCourseId(courseId);
        setPageNumber(pageNumber);
        difficulty = Float.NaN;
        stability = Float.NaN;
        retrievabilityEstimated = Float.NaN;
        retrievability = Float.NaN;
        deviation = Float.NaN;
    }
}
