/*
 * Events from one binary download: start, cancellation, completion with the written file path,
 * failure with its cause, and periodic byte progress.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.engine;

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.models.DownloadStatusModel;

public interface BinDownloaderListener {

    void onDownloadStart();

    void onDownloadCanceled();

    void onDownloadCompleted(String path);

    void onErrorOccurred(Throwable e);

    void onProgressUpdate(DownloadStatusModel downloadStatusModel);

}
