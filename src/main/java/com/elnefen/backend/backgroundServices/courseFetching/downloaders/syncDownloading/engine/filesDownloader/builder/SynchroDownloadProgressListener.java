package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder;

/**
 * Callbacks a downloader reports to; updateStatus carries the total and done amounts.
 */
public interface SynchroDownloadProgressListener {
    public void onError();

    public void updateStatus(long total, long done);

    public void onCompleted();
}
