/*
 * Holds the progress of a prefetch download as a done count, a total and a StorageDownloadStatus.
 * The download side updates it through the setters, and the getters report it.
 */
package com.elnefen.backend.localApi.prefetch;

public class ProgressDownloadPrefetchStatus {
    private long done;
    private long total;
    private StorageDownloadStatus status;

    public ProgressDownloadPrefetchStatus() {
        // It starts at 0 of 1 while DOWNLOADING, so the total is never zero before setTotal is
        // called.
        this.total = 1;
        this.done = 0;
        this.status = StorageDownloadStatus.DOWNLOADING;
    }

    public long getDone() {
        return done;
    }

    public String getStatus() {
        // The status is reported as the lowercase constant name, e.g. VALIDATING gives
        // "validating".
        return status.name().toLowerCase();
    }

    public long getTotal() {
        return total;
    }

    public void setDone(long done) {
        this.done = done;
    }

    public void setStatus(StorageDownloadStatus status){
        this.status = status;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setStatus(String name){
        // This needs the exact uppercase constant name; valueOf throws IllegalArgumentException
        // for any other text, e.g. "completed".
        this.status = StorageDownloadStatus.valueOf(name);
    }
}
