/*
 * Mutable record of one calendar day for a user and a course, with a disabled flag and a
 * modification time. It has only the implicit constructor, so every field starts at 0, false or
 * null until set.
 */
package com.elnefen.backend.model.table.learn;

import org.joda.time.DateTime;

public class CalendarDayEntity {
    private int userId;
    private int courseId;
    private int day;
    private DateTime modified;
    private boolean disabled;

    public int getCourseId() {
        return courseId;
    }

    public int getDay() {
        return day;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public DateTime getModified() {
        return modified;
    }

    public int getUserId() {
        return userId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
    
    /**
     * Accepts epoch milliseconds, as a stored column would hold them, and wraps them in a DateTime
     * in the default time zone.
     */
    public void setModified(long modified) {
        this.modified = new DateTime(modified);
    }
}
