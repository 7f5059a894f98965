/*
 * Contract for one logged repetition of a course page: grade, last, used and next intervals,
 * repetition date and day, check and grade times, device local time as a String, algorithm version
 * and a first-learn flag. RepetitionHistory is the implementation shown here.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public interface SynchronizableRepetitionHistory extends Synchronizable {

    short getAlgorithmVersion();

    String getCourseId();

    String getDeviceLocalTime();

    Short getGrade();

    Integer getLastInterval();

    Integer getNextInterval();

    int getPageNumber();

    Date getRepetitionDate();

    int getRepetitionDay();

    int getTimeToCheck();

    int getTimeToGrade();

    Integer getUsedInterval();

    /**
     * Returns a boxed Boolean, unlike the primitive is-getters elsewhere in this package, so the
     * result can be null.
     */
    Boolean isFirstLearn();

    void setAlgorithmVersion(short algorithmVersion);

    void setCourseId(String courseId);

    void setDeviceLocalTime(String deviceLocalTime);

    void setFirstLearn(Boolean firstLearn);

    void setGrade(Short grade);

    void setLastInterval(Integer lastInterval);

    void setNextInterval(Integer nextInterval);

    void setPageNumber(int pageNumber);

    void setRepetitionDate(Date repetitionDate);

    void setRepetitionDay(int repetitionDay);

    void setTimeToCheck(int timeToCheck);

    void setTimeToGrade(int timeToGrade);

    void setUsedInterval(Integer usedInterval);
}
