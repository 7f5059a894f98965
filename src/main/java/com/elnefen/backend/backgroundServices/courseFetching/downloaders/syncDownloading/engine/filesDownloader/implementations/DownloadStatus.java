/*
 * Keeps process-wide download counters in static fields and renders them as a JSON status string
 * for callers.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.implementations;

import com.google.gson.Gson;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.models.DownloadStatusModel;

public class DownloadStatus {
    public static long totalToDownload = 1;
    public static long actualDownloaded = 0;

    public static boolean toLessMemoryToDownloadMedia = false;


    /**
     * Completed wins whenever the two counters are equal, even with the memory flag set; otherwise
     * the flag picks oversized over downloading. With the initial values 1 and 0 the result is
     * downloading.
     */
    public static String getActualStatus() {
        DownloadStatusModel.DownloadStatus status = totalToDownload == actualDownloaded ? DownloadStatusModel.DownloadStatus.completed : !toLessMemoryToDownloadMedia ? DownloadStatusModel.DownloadStatus.downloading : DownloadStatusModel.DownloadStatus.oversized;
        return new Gson().toJson(new DownloadStatusModel(totalToDownload, actualDownloaded, status));
    }
}
