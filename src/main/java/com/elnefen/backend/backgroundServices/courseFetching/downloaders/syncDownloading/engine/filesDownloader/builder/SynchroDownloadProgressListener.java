package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder;

/**
 * Callbacks a downloader reports to; updateStatus carries the amount done and the total.
 */
public interface SynchroDownloadProgressListener {
    public void onError();

    public void updateStatus(long current, long total);

    public void onCompleted();
}
