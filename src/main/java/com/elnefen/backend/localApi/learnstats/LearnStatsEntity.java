/*
 * Carries a user's aggregated learning statistics as boxed Integer and Long fields with getters
 * and setters, which LearnStatsService reads back into JSON. Because the fields are boxed, a new
 * instance holds nulls until initLearnStatsEntity runs. That method zeroes every numeric field and
 * clears dateString, so callers run it before reading or serialising.
 */
package com.elnefen.backend.localApi.learnstats;

public class LearnStatsEntity {
    /**
     * date and dateString are set independently; nothing in this class keeps the text form in step
     * with the number.
     */
    private Integer date;
    private String dateString;
    private Integer days;
    private Integer doneLapses;
    private Integer doneNewExercises;
    private Integer doneNewPages;
    private Integer doneNewRepetitions;
    private Integer doneOldRepetitions;
    private Integer introducedPages;
    private Integer introducedRepetitions;
    private Integer learnPagesCounter;
    /**
     * The two time fields are Long, filled through cursor.getLong, while the counters stay
     * Integer.
     */
    private Long learnPagesTime;
    private Integer learnStreak;
    private Integer plannedRepetitions;
    private Integer repetitionPagesCounter;
    private Long repetitionPagesTime;
    private Integer scheduledRepetitions;

    public Integer getDate() {
        return date;
    }

    public String getDateString(){
        return this.dateString;
    }

    public Integer getDays() {
        return days;
    }

    public Integer getDoneLapses() {
        return doneLapses;
    }

    public Integer getDoneNewExercises() {
        return doneNewExercises;
    }

    public Integer getDoneNewPages() {
        return doneNewPages;
    }

    public Integer getDoneNewRepetitions() {
        return doneNewRepetitions;
    }

    public Integer getDoneOldRepetitions() {
        return doneOldRepetitions;
    }

    public Integer getIntroducedPages() {
        return introducedPages;
    }

    public Integer getIntroducedRepetitions() {
        return introducedRepetitions;
    }

    public Integer getLearnPagesCounter() {
        return learnPagesCounter;
    }

    public Long getLearnPagesTime() {
        return learnPagesTime;
    }

    /**
     * learnStreak is only read and written here; nothing in the class computes it from other
     * fields.
     */
    public Integer getLearnStreak() {
        return learnStreak;
    }

    public Integer getPlannedRepetitions() {
        return plannedRepetitions;
    }

    public Integer getRepetitionPagesCounter() {
        return repetitionPagesCounter;
    }

    public Long getRepetitionPagesTime() {
        return repetitionPagesTime;
    }

    public Integer getScheduledRepetitions() {
        return scheduledRepetitions;
    }

    /**
     * The time fields get 0L because they are Long; a plain int 0 cannot be boxed into a Long
     * field and would not compile.
     */
    public void initLearnStatsEntity() {
        learnPagesCounter = 0;
        learnPagesTime = 0L;
        repetitionPagesCounter = 0;
        repetitionPagesTime = 0L;
        days = 0;
        date = 0;
        learnStreak = 0;
        plannedRepetitions = 0;
        scheduledRepetitions = 0;
        doneNewPages = 0;
        doneNewExercises = 0;
        doneNewRepetitions = 0;
        doneOldRepetitions = 0;
        doneLapses = 0;
        introducedPages = 0;
        introducedRepetitions = 0;
        // Left null; when LearnStatsService puts a null value into its JSONObject, org.json drops
        // the key, so dateString is absent from that reply.
        this.dateString = null;
    }

    /**
     * Setters accept boxed values, so a null can be stored; it reaches the getters unchanged and
     * throws only if a caller later unboxes it.
     */
    public void setDate(Integer date) {
        this.date = date;
    }

    public void setDateString(String dateString){
        this.dateString = dateString;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public void setDoneLapses(Integer doneLapses) {
        this.doneLapses = doneLapses;
    }

    public void setDoneNewExercises(Integer doneNewExercises) {
        this.doneNewExercises = doneNewExercises;
    }

    public void setDoneNewPages(Integer doneNewPages) {
        this.doneNewPages = doneNewPages;
    }

    public void setDoneNewRepetitions(Integer doneNewRepetitions) {
        this.doneNewRepetitions = doneNewRepetitions;
    }

    public void setDoneOldRepetitions(Integer doneOldRepetitions) {
        this.doneOldRepetitions = doneOldRepetitions;
    }

    public void setIntroducedPages(Integer introducedPages) {
        this.introducedPages = introducedPages;
    }

    public void setIntroducedRepetitions(Integer introducedRepetitions) {
        this.introducedRepetitions = introducedRepetitions;
    }

    public void setLearnPagesCounter(Integer learnPagesCounter) {
        this.learnPagesCounter = learnPagesCounter;
    }

    public void setLearnPagesTime(Long learnPagesTime) {
        this.learnPagesTime = learnPagesTime;
    }

    public void setLearnStreak(Integer learnStreak) {
        this.learnStreak = learnStreak;
    }

    public void setPlannedRepetitions(Integer plannedRepetitions) {
        this.plannedRepetitions = plannedRepetitions;
    }

    public void setRepetitionPagesCounter(Integer repetitionPagesCounter) {
        this.repetitionPagesCounter = repetitionPagesCounter;
    }

    public void setRepetitionPagesTime(Long repetitionPagesTime) {
        this.repetitionPagesTime = repetitionPagesTime;
    }

    public void setScheduledRepetitions(Integer scheduledRepetitions) {
        this.scheduledRepetitions = scheduledRepetitions;
    }
}
