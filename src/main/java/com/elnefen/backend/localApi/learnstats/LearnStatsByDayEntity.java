/*
 * Holds one day's learning counters for one user and course as plain int fields with getters and
 * setters, which LearnStatsByDayService reads into its JSON reply. initByDef stands in for a day
 * with no stored record: it sets the user, course and day keys and zeroes each of the twelve
 * counters.
 */
package com.elnefen.backend.localApi.learnstats;

/**
 * Every field is a primitive int, so even a fresh instance reads 0 everywhere; initByDef makes the
 * zeroing explicit and fills in the keys.
 */
public class LearnStatsByDayEntity {

    private int courseId;
    /**
     * A day number rather than a calendar date: LearnStatsByDayService fills it from
     * DaysConverter.toDays of a midnight DateTime.
     */
    private int day;
    private int doneLapses;
    private int doneNewExercises;
    private int doneNewPages;
    private int doneNewRepetitions;
    private int doneOldRepetitions;
    private int introducedPages;
    private int introducedRepetitions;
    private int learnPagesCounter;
    /**
     * Both time fields are int here, unlike the Long time fields of LearnStatsEntity.
     */
    private int learnPagesTime;
    private int repetitionPagesCounter;
    private int repetitionPagesTime;
    private int scheduledRepetitions;
    private int userId;

    public int getCourseId() {
        return this.courseId;
    }

    public int getDay() {
        return this.day;
    }

    public int getDoneLapses() {
        return this.doneLapses;
    }

    public int getDoneNewExercises() {
        return this.doneNewExercises;
    }

    public int getDoneNewPages() {
        return this.doneNewPages;
    }

    public int getDoneNewRepetitions() {
        return this.doneNewRepetitions;
    }

    public int getDoneOldRepetitions() {
        return this.doneOldRepetitions;
    }

    public int getIntroducedPages() {
        return this.introducedPages;
    }

    public int getIntroducedRepetitions() {
        return this.introducedRepetitions;
    }

    public int getLearnPagesCounter() {
        return this.learnPagesCounter;
    }

    public int getLearnPagesTime() {
        return this.learnPagesTime;
    }

    public int getRepetitionPagesCounter() {
        return this.repetitionPagesCounter;
    }

    public int getRepetitionPagesTime() {
        return this.repetitionPagesTime;
    }

    public int getScheduledRepetitions() {
        return this.scheduledRepetitions;
    }

    public int getUserId() {
        return this.userId;
    }

    /**
     * Takes userId before courseId, whereas generateLearntStatByDayJson takes courseId first;
     * swapping arguments compiles silently and stores the ids under the wrong keys.
     */
    public void initByDef(int userId, int courseId, int day) {
        this.setCourseId(courseId);
        this.setUserId(userId);
        this.setDay(day);
        this.setDoneLapses(0);
        this.setDoneNewExercises(0);
        this.setDoneNewPages(0);
        this.setDoneNewRepetitions(0);
        this.setIntroducedPages(0);
        this.setIntroducedRepetitions(0);
        this.setLearnPagesCounter(0);
        this.setLearnPagesTime(0);
        this.setRepetitionPagesCounter(0);
        this.setRepetitionPagesTime(0);
        this.setScheduledRepetitions(0);
        this.setDoneOldRepetitions(0);
    }

    /**
     * Setters store any int as given, including negatives, with no range checks.
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDoneLapses(int doneLapses) {
        this.doneLapses = doneLapses;
    }

    public void setDoneNewExercises(int doneNewExercises) {
        this.doneNewExercises = doneNewExercises;
    }

    public void setDoneNewPages(int doneNewPages) {
        this.doneNewPages = doneNewPages;
    }

    public void setDoneNewRepetitions(int doneNewRepetitions) {
        this.doneNewRepetitions = doneNewRepetitions;
    }

    public void setDoneOldRepetitions(int doneOldRepetitions) {
        this.doneOldRepetitions = doneOldRepetitions;
    }

    public void setIntroducedPages(int introducedPages) {
        this.introducedPages = introducedPages;
    }

    public void setIntroducedRepetitions(int introducedRepetitions) {
        this.introducedRepetitions = introducedRepetitions;
    }

    public void setLearnPagesCounter(int learnPagesCounter) {
        this.learnPagesCounter = learnPagesCounter;
    }

    public void setLearnPagesTime(int learnPagesTime) {
        this.learnPagesTime = learnPagesTime;
    }

    public void setRepetitionPagesCounter(int repetitionPagesCounter) {
        this.repetitionPagesCounter = repetitionPagesCounter;
    }

    public void setRepetitionPagesTime(int repetitionPagesTime) {
        this.repetitionPagesTime = repetitionPagesTime;
    }

    public void setScheduledRepetitions(int scheduledRepetitions) {
        this.scheduledRepetitions = scheduledRepetitions;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
