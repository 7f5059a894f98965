/*
 * Mutable record that a user learned one page of a course, with a day-number date, a modification
 * time and a surrogate _id.
 */
package com.elnefen.backend.model.table.learn;

import com.elnefen.backend.localApi.utils.DaysConverter;

import org.joda.time.DateTime;

public class LearnedPagesEntity {
    private long _id;

    private int userId;
    private int courseId;
    private int pageNumber;
    private int date;
    private DateTime modified;

    public LearnedPagesEntity() {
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

    public long get_id() {
        return _id;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDate(int date) {
        this.date = date;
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

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * Stamps date with today's day number from DaysConverter; _id stays 0 and modified stays null
     * until set.
     */
    public LearnedPagesEntity(int userId, int courseId, int pageNumber) {
        this.userId = userId;
        this.courseId = courseId;
        this.pageNumber = pageNumber;
        date = DaysConverter.Companion.todayInDays();
    }
    
    /**
     * Accepts epoch milliseconds and wraps them in a DateTime in the default time zone, so a value
     * such as 0 yields the 1970 epoch.
     */
    public void setModified(long modified) {
        this.modified = new DateTime(modified);
    }
}
