/*
 * Contract for a course file downloader: register a progress listener, then start or stop
 * downloading.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder;

public interface Downloader {
    public void addListener(SynchroDownloadProgressListener progressListener);

    public void startDownloading();

    public void stopDownloading();
}
