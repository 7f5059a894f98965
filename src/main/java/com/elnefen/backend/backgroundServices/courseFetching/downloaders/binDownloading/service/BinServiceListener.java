/*
 * Callbacks the download service passes to an outside observer: download start, progress, cancel,
 * completion and error, then the MD5 validation phase with its start, byte progress, success and
 * failure.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.service;

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.models.DownloadStatusModel;

public interface BinServiceListener {

    void onDownloadStart();

    void onProgressUpdate(DownloadStatusModel downloadStatusModel);
    void onDownloadCanceled();
    void onDownloadCompleted();
    void onErrorOccurred();

    void onValidationStart();
    void onValidationProgressUpdate(long currentSize,long fullSize);
    void onValidationCompleted();
    void onValidationError();

}
