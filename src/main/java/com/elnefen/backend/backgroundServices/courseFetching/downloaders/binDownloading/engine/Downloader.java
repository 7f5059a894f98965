/*
 * Starts a download of a URL into a local path, and cancels it.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.engine;

public interface Downloader {

    void startDownloading(String url, String path);

    void cancelDownloading();
}
