package com.elnefen.backend.localApi.api.learn.number;

/**
 * The per-course counts served by {@link NumberService}.
 */
public class NumberEntity {

    private int doneReps;
    private int limit;
    private int number;

    public int getDoneReps() {
        return doneReps;
    }

    public void setDoneReps(int doneReps) {
        this.doneReps = doneReps;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
