/*
 * Starts the background archive download for a course and tracks its progress in one
 * ProgressDownloadPrefetchStatus object that callers read through getStatus. download first checks
 * whether a synchronization service is working for the same course; if so it reports completion at
 * once, otherwise it stops the working fetch services and launches the bin downloader service. The
 * downloader receives the archive and a listener through static fields, and the listener turns
 * service events into status, total and done values. The activity is injected in the constructor
 * and is used for every service check and start.
 */
package com.elnefen.backend.localApi.prefetch;

import android.content.Intent;

import com.elnefen.backend.backgroundServices.courseFetching.components.BaseFetchService;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.models.DownloadStatusModel;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.service.BinBackgroundDownloaderService;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.service.BinServiceListener;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.service.SynchronizationDownloaderBackgroundService;
import com.elnefen.backend.backgroundServices.courseFetching.synchronization.SynchronizationBackgroundService;
import com.elnefen.core.Core;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import javax.inject.Inject;

public class PrefetchDownloadManager {

    /**
     * Shared with the listener from getBinServiceListener, which changes it from service
     * callbacks; getStatus hands out this same instance, so readers see each update.
     */
    private ProgressDownloadPrefetchStatus progressDownloadPrefetchStatus;

    @Inject
    WebViewActivity baseActivity;

    public PrefetchDownloadManager() {
        // Fills baseActivity through the members injector before any method uses it to build
        // intents or start services.
        WebViewActivity.provideBaseActivity().into(this);
        progressDownloadPrefetchStatus = new ProgressDownloadPrefetchStatus();
    }

    private BinServiceListener getBinServiceListener() {
        return new BinServiceListener() {
            @Override
            public void onDownloadCanceled() {
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.STOPPED);
            }

            @Override
            public void onDownloadCompleted() {
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.VALIDATING);
                // The counters are reset to 0 of 1 so progress starts again for the validation
                // phase instead of keeping the download byte counts.
                progressDownloadPrefetchStatus.setTotal(1);
                progressDownloadPrefetchStatus.setDone(0);
            }

            @Override
            public void onDownloadStart() {
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.DOWNLOADING);
            }

            @Override
            public void onErrorOccurred() {
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.ERROR);
            }

            @Override
            public void onProgressUpdate(DownloadStatusModel downloadStatusModel) {
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.DOWNLOADING);
                // A null model changes only the status and keeps the previous total and done.
                if (downloadStatusModel != null) {
                    progressDownloadPrefetchStatus.setTotal(downloadStatusModel.getTotalFileSize());
                    progressDownloadPrefetchStatus.setDone(downloadStatusModel.getCurrentFileSize());
                }
            }

            @Override
            public void onValidationCompleted() {
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.COMPLETED);
                // Setting done to the total makes a finished validation read as complete, e.g. 37
                // of 40 becomes 40 of 40.
                progressDownloadPrefetchStatus.setDone(progressDownloadPrefetchStatus.getTotal());
            }

            @Override
            public void onValidationError() {
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.ERROR);
            }

            @Override
            public void onValidationProgressUpdate(long processed, long total) {
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.VALIDATING);
                progressDownloadPrefetchStatus.setTotal(total);
                progressDownloadPrefetchStatus.setDone(processed);
            }

            @Override
            public void onValidationStart() {
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.VALIDATING);
            }
        };
    }

    private void startDownloadService(Archive archive, int courseId) {

        String filePathDir = Core.context().getExternalFilesDir("courses").toString();
        // path of the archive file named after its guid
        String filePath = filePathDir + "/" + archive.getGuid();
        Intent serviceIntent = new Intent(baseActivity, BinBackgroundDownloaderService.class);
        // set attributes for service platform bin file downloading
        BinBackgroundDownloaderService.archive = archive;
        // Example: guid abc gives a temporary path ending in courses/abc.temp and a final path
        // ending in courses/abc.
        serviceIntent.putExtra("tmp_file_path_extra", filePath + ".temp");
        serviceIntent.putExtra("file_path_extra", filePath);
        serviceIntent.putExtra("course_id", courseId);
        // set bin service listener for data updates
        BinBackgroundDownloaderService.binServiceListener = getBinServiceListener();
        // start the service
        baseActivity.startService(serviceIntent);
    }

    public void download(Archive archive, int connectedCourseId) {

        // If a service is already fetching the same course id, the request is reported as
        // COMPLETED at 100 of 100 and no download starts; a different course id first stops the
        // working fetch services, then starts the bin download.
        if (BaseFetchService.isServiceWorking(SynchronizationBackgroundService.class, baseActivity)) {
            if (SynchronizationBackgroundService.getCourseId() == connectedCourseId) {
                progressDownloadPrefetchStatus.setDone(100);
                progressDownloadPrefetchStatus.setTotal(100);
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.COMPLETED);
            } else {
                BaseFetchService.stopWorkingServices(baseActivity);
                startDownloadService(archive, connectedCourseId);
            }
        } else if (BaseFetchService.isServiceWorking(SynchronizationDownloaderBackgroundService.class, baseActivity)) {

            if (SynchronizationDownloaderBackgroundService.getCourseId() == connectedCourseId) {
                progressDownloadPrefetchStatus.setDone(100);
                progressDownloadPrefetchStatus.setTotal(100);
                progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.COMPLETED);
            } else {
                BaseFetchService.stopWorkingServices(baseActivity);
                startDownloadService(archive, connectedCourseId);
            }
        } else {
            // With neither synchronization service working, stopWorkingServices is still called
            // before the download starts.
            BaseFetchService.stopWorkingServices(baseActivity);
            startDownloadService(archive, connectedCourseId);
        }
    }

    /**
     * getter for download progress status
     *
     * @return progress status
     */
    public ProgressDownloadPrefetchStatus getStatus() {
        return progressDownloadPrefetchStatus;
    }

    /**
     * method for terminating the downloading process
     */
    public void stopDownloading() {
        // The status is set before the service is stopped, so a read right after this call already
        // shows STOPPED.
        progressDownloadPrefetchStatus.setStatus(StorageDownloadStatus.STOPPED);
        BinBackgroundDownloaderService.stopService();
    }

}
