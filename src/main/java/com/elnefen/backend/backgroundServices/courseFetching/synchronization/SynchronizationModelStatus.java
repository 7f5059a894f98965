/*
 * Mutable pair of synchronization counters, total and done; the only constructor overwrites the
 * field defaults of 1 and 0.
 */
package com.elnefen.backend.backgroundServices.courseFetching.synchronization;

public class SynchronizationModelStatus {
    int total = 1;
    int done = 0;

    public SynchronizationModelStatus(int total, int done) {
        this.total = total;
        this.done = done;
    }

    public int getDone() {
        return done;
    }

    public int getTotal() {
        return total;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
