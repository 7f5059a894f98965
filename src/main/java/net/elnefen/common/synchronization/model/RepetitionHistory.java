/*
 * Mutable record of one graded repetition of a course page, carrying the modified date inherited
 * from SynchronizableData and a getter and setter pair for each field that
 * SynchronizableRepetitionHistory declares. Each accessor reads or writes its field directly, with
 * no validation or conversion, so values pass through exactly as the caller supplies them.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public class RepetitionHistory extends SynchronizableData implements SynchronizableRepetitionHistory {

    private short algorithmVersion;
    private String courseId;
    private String deviceLocalTime;
    /**
     * Boxed, so it starts as null; unboxing the result of isFirstLearn() into a boolean while it
     * is unset throws NullPointerException.
     */
    private Boolean firstLearn;
    /**
     * Grade and the three interval fields are boxed and stay null until set, so readers can tell
     * an absent value from zero.
     */
    private Short grade;
    private Integer lastInterval;
    private Integer nextInterval;
    /**
     * Primitive fields such as this one default to 0 on a new instance, so a stored 0 cannot be
     * told apart from a value that was never set.
     */
    private int pageNumber;
    /**
     * The setter stores the caller's Date object itself, so later changes to that object also
     * change this record.
     */
    private Date repetitionDate;
    private int repetitionDay;
    private int timeToCheck;
    private int timeToGrade;
    private Integer usedInterval;

    /**
     * Leaves every field at its default, null for objects and boxed numbers and 0 for primitives,
     * so callers fill the record through the setters.
     */
    public RepetitionHistory() {
    }

    @Override
    public short getAlgorithmVersion() {
        return algorithmVersion;
    }

    @Override
    public String getCourseId() {
        return courseId;
    }

    @Override
    public String getDeviceLocalTime() {
        return deviceLocalTime;
    }

    @Override
    public Short getGrade() {
        return grade;
    }

    @Override
    public Integer getLastInterval() {
        return lastInterval;
    }

    @Override
    public Integer getNextInterval() {
        return nextInterval;
    }

    @Override
    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public Date getRepetitionDate() {
        return repetitionDate;
    }

    @Override
    public int getRepetitionDay() {
        return repetitionDay;
    }

    @Override
    public int getTimeToCheck() {
        return timeToCheck;
    }

    @Override
    public int getTimeToGrade() {
        return timeToGrade;
    }

    @Override
    public Integer getUsedInterval() {
        return usedInterval;
    }

    @Override
    public Boolean isFirstLearn() {
        return firstLearn;
    }

    @Override
    public void setAlgorithmVersion(short algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }

    @Override
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public void setDeviceLocalTime(String deviceLocalTime) {
        this.deviceLocalTime = deviceLocalTime;
    }

    @Override
    public void setFirstLearn(Boolean firstLearn) {
        this.firstLearn = firstLearn;
    }

    @Override
    public void setGrade(Short grade) {
        this.grade = grade;
    }

    @Override
    public void setLastInterval(Integer lastInterval) {
        this.lastInterval = lastInterval;
    }

    @Override
    public void setNextInterval(Integer nextInterval) {
        this.nextInterval = nextInterval;
    }

    @Override
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public void setRepetitionDate(Date repetitionDate) {
        this.repetitionDate = repetitionDate;
    }

    @Override
    public void setRepetitionDay(int repetitionDay) {
        this.repetitionDay = repetitionDay;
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
    public void setUsedInterval(Integer usedInterval) {
        this.usedInterval = usedInterval;
    }
}
