/*
 * Holds one user's study settings for one course: pages and repetitions per day, an exercises
 * configuration string and a modification time. Gson annotations fix the JSON names of four
 * fields.
 */
package com.elnefen.backend.model.table.configuration;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class LearnedCoursesConfigurationEntity {

    /**
     * Defaults offered to callers; this class never assigns them, and the fields start at 0 like
     * any int field.
     */
    public static final int DEFAULT_PAGES_PER_DAY        = 30;
    public static final int DEFAULT_REPETITIONS_PER_DAY  = 0;

    @SerializedName("userId")
    private int userId;
    @SerializedName("courseId")
    private int courseId;
    /**
     * The annotation maps JSON repetitionsPerDay onto the capitalised field; without it Gson would
     * expect the key RepetitionsPerDay. PagesPerDay below works the same way.
     */
    @SerializedName("repetitionsPerDay")
    private int RepetitionsPerDay;
    @SerializedName("pagesPerDay")
    private int PagesPerDay;
    /**
     * These last two fields have no annotation, so Gson uses the field names
     * exercisesConfiguration and modified as keys.
     */
    private String exercisesConfiguration;
    private DateTime modified;

    public int getCourseId() {
        return courseId;
    }

    public String getExercisesConfiguration() {
        return exercisesConfiguration;
    }

    public DateTime getModified() {
        return modified;
    }

    public int getPagesPerDay() {
        return PagesPerDay;
    }

    public int getRepetitionsPerDay() {
        return RepetitionsPerDay;
    }

    public int getUserId() {
        return userId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setExercisesConfiguration(String exercisesConfiguration) {
        this.exercisesConfiguration = exercisesConfiguration;
    }

    /**
     * Takes epoch milliseconds, which Joda's DateTime(long) places in the default time zone.
     */
    public void setModified(long modified) {
        this.modified = new DateTime(modified);
    }

    public void setModified(DateTime modified) {
        this.modified = modified;

    }

    public void setPagesPerDay(int PagesPerDay) {
        this.PagesPerDay = PagesPerDay;
    }

    public void setRepetitionsPerDay(int repetitionsPerDay) {
        this.RepetitionsPerDay = repetitionsPerDay;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
