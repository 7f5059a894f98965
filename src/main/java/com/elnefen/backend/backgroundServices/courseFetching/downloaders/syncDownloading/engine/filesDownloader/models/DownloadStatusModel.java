/*
 * JSON-friendly snapshot of download progress: a total, an amount done, and a status kept as the
 * enum constant's name string.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.models;

public class DownloadStatusModel {
    public DownloadStatusModel(long total, long done, DownloadStatus status) {
        this.total = total;
        this.done = done;
        this.status = status.name();
    }

    private long total = 1;
    private long done = 0;
    private String status;

    public long getDone() {
        return done;
    }

    /**
     * valueOf turns the stored name back into the enum. On an instance built with the no-argument
     * constructor and never given setStatus, the status is null and this call throws.
     */
    public DownloadStatus getStatus() {
        return DownloadStatus.valueOf(status);
    }

    public long getTotal() {
        return total;
    }

    public void setDone(long done) {
        this.done = done;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status.name();
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public DownloadStatusModel() {
    }

    public enum DownloadStatus {
        downloading, completed, oversized
    }
}
