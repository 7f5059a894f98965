/*
 * Plain holder of five int page and repetition counters with getters and setters; fields start at
 * 0 and setters store any value unchecked.
 */
package com.elnefen.backend.localApi.learnstats;

public class StatsEntity {

    private int doneNewPages;
    private int doneNewRepetitions;
    private  int doneOldRepetitions;
    /**
     * Stored on its own; nothing here derives it from the scheduled and done counts, so a caller
     * that sets one must keep the others consistent.
     */
    private int leftRepetitions;
    private int scheduledRepetitions;

    public int getDoneNewPages() {
        return doneNewPages;
    }

    public int getDoneNewRepetitions() {
        return doneNewRepetitions;
    }

    public int getDoneOldRepetitions() {
        return doneOldRepetitions;
    }

    public int getLeftRepetitions() {
        return leftRepetitions;
    }

    public int getScheduledRepetitions() {
        return scheduledRepetitions;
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

    public void setLeftRepetitions(int leftRepetitions) {
        this.leftRepetitions = leftRepetitions;
    }

    public void setScheduledRepetitions(int scheduledRepetitions) {
        this.scheduledRepetitions = scheduledRepetitions;
    }
}
