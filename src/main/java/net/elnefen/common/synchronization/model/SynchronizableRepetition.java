/*
 * Contract for the current repetition state of one course page: factor values, estimated and
 * expected Fi values, first and last grade, interval, lapses, repetition count and category, last
 * repetition date, check and grade times, a previous-intervals string and a dismissed flag.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public interface SynchronizableRepetition extends Synchronizable {

    /**
     * The two factors, both Fi values and the normalized grade are floats, while grades, interval,
     * lapses and counts are ints, so implementations must keep these types when storing them.
     */
    float getAFactor();

    String getCourseId();

    float getEstimatedFi();

    float getExpectedFi();

    int getFirstGrade();

    int getInterval();

    int getLapses();

    int getLastGrade();

    Date getLastRepetition();

    float getNormalizedGrade();

    int getPageNumber();

    String getPreviousIntervals();

    int getRepetitionCategory();

    int getRepetitions();

    int getTimeToCheck();

    int getTimeToGrade();

    float getUFactor();

    boolean isDismissed();

    void setAFactor(float aFactor);

    void setCourseId(String courseId);

    void setDismissed(boolean dismissed);

    void setEstimatedFi(float estimatedFi);

    void setExpectedFi(float expectedFi);

    void setFirstGrade(int firstGrade);

    void setInterval(int interval);

    void setLapses(int lapses);

    void setLastGrade(int lastGrade);

    void setLastRepetition(Date lastRepetition);

    void setNormalizedGrade(float normalizedGrade);

    void setPageNumber(int pageNumber);

    void setPreviousIntervals(String previousIntervals);

    void setRepetitionCategory(int repetitionCategory);

    void setRepetitions(int repetitions);

    void setTimeToCheck(int timeToCheck);

    void setTimeToGrade(int timeToGrade);

    void setUFactor(float uFactor);
}
