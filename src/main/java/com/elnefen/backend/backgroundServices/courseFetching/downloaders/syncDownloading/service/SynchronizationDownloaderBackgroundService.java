/*
 * Runs the file download for a course's synchronization as a foreground service. onStartCommand
 * stores the instance in the static service field, takes a wake lock, reads the course id from the
 * intent, shows a notification, and starts a Downloader built for that course with this service as
 * its listener. Progress callbacks feed the notification. Completion or error goes through
 * stopSyncDownloaderService, which undoes each of these steps and resets the static fields.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.elnefen.backend.backgroundServices.courseFetching.components.BaseFetchService;
import com.elnefen.backend.backgroundServices.courseFetching.components.notifications.BaseNotification;
import com.elnefen.backend.backgroundServices.courseFetching.components.notifications.SynchronizationDownloadNotification;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.models.DownloadStatusModel;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder.Downloader;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder.DownloaderBuilder;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine.filesDownloader.builder.SynchroDownloadProgressListener;

public class SynchronizationDownloaderBackgroundService extends BaseFetchService implements SynchroDownloadProgressListener {
    /**
     * Running instance, set at the start of onStartCommand and cleared to null by
     * stopSyncDownloaderService; onStartCommand reads it back to find out whether startup was
     * aborted.
     */
    public static SynchronizationDownloaderBackgroundService service;
    /**
     * Course being downloaded, or -1 when no run is active; it is static so getCourseId can report
     * it without an instance.
     */
    private static int courseId = -1;

    private SynchronizationDownloadNotification notification;
    public Downloader downloader;
    /**
     * Key under which the starting intent carries the course id as an int.
     */
    public static String EXTRA_CID = "extra_course_id";

    public static int getCourseId() {
        return courseId;
    }

    /**
     * A null intent or missing extras stop the service at once, and onStartCommand then returns
     * without building the notification or downloader.
     */
    private void initExtras(Intent intent) {
        try {
            if (intent == null) {
                throw new Exception();
            }
            Bundle extras = intent.getExtras();
            if (extras == null) {
                throw new Exception();
            }
            // Bundle.getInt gives 0 when the key is absent, so extras without EXTRA_CID start a
            // download for course 0 rather than stopping the service.
            courseId = extras.getInt(EXTRA_CID);
        } catch (Exception e) {
            stopSyncDownloaderService();
        }
    }

    private void prepareNotification() {
        notification = new SynchronizationDownloadNotification(this);
        notification.createNotification(courseId);
        // startForeground needs a built notification, so createNotification has to run first.
        startForeground(BaseNotification.NOTIFICATION_ID, notification.getNotification());
    }

    private void startSyncing() {
        downloader = DownloaderBuilder.createDownloader(courseId);
        // The listener is registered before startDownloading, so no progress, completion or error
        // callback is lost.
        downloader.addListener(this);
        downloader.startDownloading();
    }

    @Override
    public void onCompleted() {
        stopSyncDownloaderService();
    }

    @Override
    public void onError() {
        stopSyncDownloaderService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        service = this;
        acquireWakeLock();
        initExtras(intent);
        // When initExtras fails it calls stopSyncDownloaderService, which nulls the static
        // service, and this check is how that failure reaches here.
        if (service == null) {
            return START_NOT_STICKY;
        }
        prepareNotification();
        startSyncing();
        return START_STICKY;
    }

    public void stopSyncDownloaderService() {
        // The downloader and notification can still be null when stop runs from initExtras, before
        // either is created.
        if (downloader != null) {
            downloader.stopDownloading();
        }

        this.stopForeground(true);
        if (notification != null) {
            notification.hideNotification();
        }

        releaseWakeLock();
        this.stopSelf();
        // Clearing the static fields makes getCourseId return -1 again once the run has ended.
        service = null;
        courseId = -1;
    }

    @Override
    public void updateStatus(long current, long total) {
        DownloadStatusModel status = new DownloadStatusModel();
        status.setCurrentFileSize(current);
        status.setTotalFileSize(total);

        notification.updateNotification(status);

        // Hides the notification once every byte is reported, for example current 500 of total
        // 500; the service itself stops only through onCompleted or onError.
        if (current == total) {
            if (notification != null) {
                notification.hideNotification();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
