/*
 * Mutable record of a drill on one page of a course for a user, with a day-number date, a counter,
 * a done flag and a modification time. The three-argument constructor starts a fresh drill stamped
 * with today's day number from DaysConverter. The setter overloads let done and modified be filled
 * from text, integer, boolean or millisecond forms.
 */
package com.elnefen.backend.model.table.learn;

import com.elnefen.backend.localApi.utils.DaysConverter;

import org.joda.time.DateTime;

public class DrillEntity {
    private int userId;
    private int courseId;
    private int pageNumber;
    private int date;
    private int counter;
    private boolean done;
    private DateTime modified;


    public DrillEntity() {
    }

    public int getCounter() {
        return counter;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getDate() {
        return date;
    }

    public DateTime getModified() {
        return modified;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isDone() {
        return done;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDate(int date) {
        this.date = date;
    }

    /**
     * Only the text "true", in any letter case, sets done; null or any other text, such as "yes",
     * yields false.
     */
    public void setDone(String done) {
        this.done = "true".equalsIgnoreCase(done);
    }

    /**
     * Only 1 counts as done; 0, 2 or -1 all give false.
     */
    public void setDone(int done) {
        this.done = 1 == done;
    }

    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "DrillEntity{" +
                "userId=" + userId +
                ", courseId=" + courseId +
                ", pageNumber=" + pageNumber +
                ", date=" + date +
                ", counter=" + counter +
                ", done=" + done +
                ", modified=" + modified +
                '}';
    }

    public DrillEntity(int userId, int courseId, int pageNumber) {
        this.userId = userId;
        this.courseId = courseId;
        this.pageNumber = pageNumber;
        // Date holds a day number rather than a timestamp; modified is left null here until a
        // setter fills it.
        date = DaysConverter.Companion.todayInDays();
        counter = 0;
        done = false;
    }
    
    public void setModified(long modified) {
        this.modified = new DateTime(modified);
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
