/*
 * Records a user's exercise configuration for one page of a course, with a modification time and a
 * removed flag. The flag and the time each accept several input types, so values from numeric or
 * text sources can be stored without the caller converting them.
 */
package com.elnefen.backend.model.table.configuration;

import org.joda.time.DateTime;

public class LearnedPagesConfigurationEntity {

    private int userId;
    private int courseId;
    private int pageNumber;
    private String exerciseConfiguration;
    private DateTime modified;
    private boolean removed;

    public int getCourseId() {
        return courseId;
    }

    public String getExerciseConfiguration() {
        return exerciseConfiguration;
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

    public boolean isRemoved() {
        return removed;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setExerciseConfiguration(String exerciseConfiguration) {
        this.exerciseConfiguration = exerciseConfiguration;
    }

    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    /**
     * Only 1 counts as removed; 0, 2 or -1 all give false.
     */
    public void setRemoved(int removed) {
        this.removed = (1 == removed);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * A Long argument binds to Joda's DateTime(Object) constructor rather than DateTime(long), so
     * null yields the current time instead of throwing.
     */
    public void setModified(Long modified) {
        this.modified = new DateTime(modified);
    }

    /**
     * Only a case-insensitive match on true sets the flag; null or any other text gives false.
     */
    public void setRemoved(String removed) {
        this.removed = "true".equalsIgnoreCase(removed);
    }

}
