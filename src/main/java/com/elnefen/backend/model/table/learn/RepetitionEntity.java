package com.elnefen.backend.model.table.learn;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedList;

import org.joda.time.DateTime;

/**
 * <p>
 *     Repetition entity.
 * </p>
 */
public class RepetitionEntity {

    private float aFactor;

    private int courseId;

    private boolean dismissed;

    private float estimatedFi;

    private float expectedFi;

    private short firstGrade;

    private int grades;

    private int interval;

    /**
     * Maximum length in characters of the comma-joined interval history. It does not limit the
     * number of entries.
     */
    public static final int INTERVAL_HISTORY_SIZE = 60;

    /**
     * Comma separated history of intervals, kept within {@link #INTERVAL_HISTORY_SIZE} characters.
     */
    private String intervalHistory;

    private short lapses;

    private int lastRepetition;

    private DateTime modified;

    private int nextRepetition;

    private float normalizedGrade;

    private int pageNumber;

    private short repetitions;

    private short repetitionsCategory;

    private float uFactor;

    private int userId;

    /** Instantiates new repetition entity. */
    public RepetitionEntity() {
    }

    /**
     * Joins the list with commas and returns the result of TextUtils.join. The StringBuilder loop
     * result is never returned. For an empty list the result is the empty string.
     */
    private static String arrayToString(LinkedList<String> list) {
        StringBuilder result = new StringBuilder();
        for (String s : list) {
            result.append(",");
            result.append(s);
        }
        result.toString().substring(1);
        return TextUtils.join(",", list);
    }

    /**
     * Splits on commas. Because of String.split, trailing empty tokens are dropped, and an empty
     * input gives a single empty token.
     */
    private static LinkedList<String> stringToArray(String tokens) {
        return new LinkedList<>(Arrays.asList(tokens.split(",")));
    }

    /**
     * Adds interval to history, dropping the oldest entries while the history is too long.
     * @param intervalNew  new page interval
     */
    public void addIntervalToHistory(int intervalNew) {
        // The history is limited by character length, not by entry count. It is trimmed from the
        // oldest end.
        String history = getIntervalHistory();
        String newDueTxt = Integer.toString(intervalNew);

        if (history != null) {
            if (history.length() == 0) {
                setIntervalHistory(newDueTxt);
            } else {
                LinkedList<String> histries = stringToArray(history);
                histries.add(newDueTxt);
                // Each round rebuilds the joined string to measure it, dropping one oldest entry
                // at a time. Example: when appending "12" makes the string 62 characters long, the
                // first entry and its comma are removed until the string is 60 characters or less.
                // A single entry longer than 60 characters would be removed as well, leaving an
                // empty history.
                while (arrayToString(histries).length() > INTERVAL_HISTORY_SIZE) {
                    histries.remove(0);
                }

                setIntervalHistory(arrayToString(histries));
            }
        } else {
            setIntervalHistory(newDueTxt);
        }
    }

    /**
     * Gets a-factor.
     * @return aFactor  page A-factor
     */
    public float getAFactor() {
        return aFactor;
    }

    /**
     * Gets course id.
     * @return courseId  page course id
     */
    public int getCourseId() {
        return courseId;
    }

    /**
     * Gets estimated fi.
     * @return estimatedFi  estimated F(I) parameter
     */
    public float getEstimatedFi() {
        return estimatedFi;
    }

    /**
     * Gets expected fi.
     * @return expectedFi  expected F(I) parameter
     */
    public float getExpectedFi() {
        return expectedFi;
    }

    /**
     * Gets first grade.
     * @return firstGrade  first grade for the page
     */
    public short getFirstGrade() {
        return firstGrade;
    }

    /**
     * Gets grades.
     * @return grades  grade history
     */
    public int getGrades() {
        return grades;
    }

    /**
     * Gets interval.
     * @return interval  page interval
     */
    public int getInterval() {
        return interval;
    }

    /**
     * Gets up to {@link #INTERVAL_HISTORY_SIZE} characters history of intervals.
     * @return intervalHistory  comma separated interval history
     * @see #setIntervalHistory
     */
    public String getIntervalHistory() {
        return intervalHistory;
    }

    /**
     * Gets lapses.
     * @return              the number of lapses
     */
    public short getLapses() {
        return lapses;
    }

    /**
     * Gets last repetition.
     * @return lastRepetition  date of last repetition
     */
    public int getLastRepetition() {
        return lastRepetition;
    }

    /**
     * Gets modified.
     * @return modified  modification date
     */
    public DateTime getModified() {
        return modified;
    }

    /**
     * Gets next repetition.
     * @return nextRepetition  date of next repetition
     */
    public int getNextRepetition() {
        return nextRepetition;
    }

    /**
     * Gets normalized grade.
     * @return normalizedGrade  normalized grade
     */
    public float getNormalizedGrade() {
        return normalizedGrade;
    }

    /**
     * Gets page number.
     * @return pageNumber  repetition page number
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Gets repetitions.
     * @return repetitions  number of repetitions
     */
    public short getRepetitions() {
        return repetitions;
    }

    /**
     * Gets repetitions category.
     * @return repetitionsCategory  repetitions category
     */
    public short getRepetitionsCategory() {
        return repetitionsCategory;
    }

    /**
     * Gets {@code RepetitionNumber}.
     * @return repetitionsNumber  number of repetitions in interval history
     */
    public int getRepetitionsNumber() {
        // With no history, the current interval is counted as the single repetition.
        if (TextUtils.isEmpty(intervalHistory)) {
            return 1;
        }

        String[] intervalHistories = intervalHistory.split(",");
        // The current interval is counted only when it is not yet the last history entry
        if (TextUtils.equals(intervalHistories[intervalHistories.length - 1], String.valueOf(interval))) {
            return intervalHistories.length;
        } else {
            return intervalHistories.length + 1;
        }
    }

    /**
     * Gets u factor.
     * @return uFactor  page U-factor
     */
    public float getUFactor() {
        return uFactor;
    }

    /**
     * Gets user id.
     * @return userId  user id
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Sets A-factor.
     * @param aFactor  page A-factor
     */
    public void setAFactor(float aFactor) {
        this.aFactor = aFactor;
    }

    /**
     * Is dismissed.
     * @return dismissed  true if a page/course has been removed from repetitions
     */
    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Sets course id.
     * @param courseId  repetition course id
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Sets dismissed (string representation).
     * @param dismissed  string representation of whether a page/course has been removed from repetitions
     */
    public void setDismissed(String dismissed) {
        // Only a case-insensitive "true" counts as dismissed. Null and any other text give false.
        this.dismissed = "true".equalsIgnoreCase(dismissed);
    }

    /**
     * Sets estimated fi.
     * @param estimatedFi estimated F(I) parameter
     */
    public void setEstimatedFi(float estimatedFi) {
        this.estimatedFi = estimatedFi;
    }

    /**
     * Sets expected fi.
     * @param expectedFi  expected F(I) parameter
     */
    public void setExpectedFi(float expectedFi) {
        this.expectedFi = expectedFi;
    }

    /**
     * Sets first grade.
     * @param firstGrade  first grade for page
     */
    public void setFirstGrade(short firstGrade) {
        this.firstGrade = firstGrade;
    }

    /**
     * Sets grades.
     * @param grades  grade history
     */
    public void setGrades(int grades) {
        this.grades = grades;
    }

    /**
     * Sets interval.
     * @param interval  page interval
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Sets up to {@link #INTERVAL_HISTORY_SIZE} characters history of intervals.
     * @see #getIntervalHistory
     */
    public void setIntervalHistory(String intervalHistory) {
        this.intervalHistory = intervalHistory;
    }

    /**
     * Sets lapses.
     * @param lapses  number of lapses
     */
    public void setLapses(short lapses) {
        this.lapses = lapses;
    }

    /**
     * Sets last repetition.
     * @param lastRepetition  day of the last repetition
     */
    public void setLastRepetition(int lastRepetition) {
        this.lastRepetition = lastRepetition;
    }

    /**
     * Sets modified.
     * @param modified  modification date
     */
    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    /**
     * Sets next repetition.
     * @param nextRepetition  the date of the next repetition
     */
    public void setNextRepetition(int nextRepetition) {
        this.nextRepetition = nextRepetition;
    }

    /**
     * Sets normalized grade.
     * @param normalizedGrade normalized grade
     */
    public void setNormalizedGrade(float normalizedGrade) {
        this.normalizedGrade = normalizedGrade;
    }

    /**
     * Sets page number.
     * @param pageNumber  repetition page number
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Sets repetitions.
     * @param repetitions number of repetitions
     */
    public void setRepetitions(short repetitions) {
        this.repetitions = repetitions;
    }

    /**
     * Sets repetitions category.
     * @param repetitionsCategory  repetitions category
     */
    public void setRepetitionsCategory(short repetitionsCategory) {
        this.repetitionsCategory = repetitionsCategory;
    }

    /**
     * Sets u factor.
     * @param uFactor  page U-factor
     */
    public void setUFactor(float uFactor) {
        this.uFactor = uFactor;
    }

    /**
     * Sets user id.
     * @param userId  repetition user id
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Instantiates a new repetition entity.
     */
    public RepetitionEntity(int userId, int courseId, int pageNumber) {
        setUserId(userId);
        setCourseId(courseId);
        setPageNumber(pageNumber);
        setLastRepetition(0);
        setInterval(0);
        setNextRepetition(0);
        setAFactor(3.0f);
        setUFactor(0f);
        setEstimatedFi(0f);
        setExpectedFi(0f);
        setNormalizedGrade(0f);
        setFirstGrade((short) 6);
        setGrades(0);
        setLapses((short) 0);
        setRepetitions((short) 0);
        setRepetitionsCategory((short) 0);
        setDismissed(false);
        setModified(new DateTime());
    }

    /**
     * Sets dismissed (integer representation).
     * @param dismissed  int representation of whether a page/course has been removed from repetitions
     */
    public void setDismissed(int dismissed) {
        // Only exactly 1 means dismissed. Any other value, including 2 or -1, gives false.
        this.dismissed = 1 == dismissed;
    }

    /**
     * Sets modified (long representation).
     * @param modified long representation of the modification date
     */
    public void setModified(long modified) {
        // Read as epoch milliseconds by Joda DateTime, in the default time zone.
        this.modified = new DateTime(modified);
    }

    /**
     * Sets dismissed (boolean representation).
     * @param dismissed boolean representation of whether a page/course has been removed from repetitions
     */
    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

} //end: class {RepetitionEntity}
