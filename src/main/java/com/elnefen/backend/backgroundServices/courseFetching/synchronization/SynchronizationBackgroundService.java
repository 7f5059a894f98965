/*
 * Runs a full synchronization of one course as a foreground service. onStartCommand builds a
 * Synchronization for the stored user id and uuid, with this service as progress listener, and
 * takes a wake lock. It then reads the course id and last sync date from the intent, shows a
 * notification and runs a SynchronizationProvider on the RxJava IO scheduler. Progress goes to the
 * notification. Success stops the service, and failure sets errorStatus before stopping it, both
 * through stopSyncService.
 */
package com.elnefen.backend.backgroundServices.courseFetching.synchronization;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.elnefen.backend.backgroundServices.courseFetching.components.BaseFetchService;
import com.elnefen.backend.backgroundServices.courseFetching.components.notifications.BaseNotification;
import com.elnefen.backend.backgroundServices.courseFetching.components.notifications.SynchronizationNotification;
import com.elnefen.backend.externalApi.util.UuidChecker;
import com.elnefen.backend.localApi.synchronization.Synchronization;
import com.elnefen.core.GlobalDataManager;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.joda.time.DateTime;

public class SynchronizationBackgroundService extends BaseFetchService implements SynchronizationProgressListener {
    public static SynchronizationBackgroundService service;
    /**
     * Course being synchronized, or -1 while idle; both stopSyncService and onDestroy reset it.
     */
    private static int courseId = -1;
    /**
     * Handed to SynchronizationProvider, which writes it as the course's last synchronization time
     * once the sync succeeds.
     */
    private DateTime lastSyncDate;
    public static SynchronizationModelStatus synchronizationModelStatus = new SynchronizationModelStatus(1, 0);
    /**
     * Becomes true when the synchronization chain ends in an error.
     */
    public static boolean errorStatus = false;

    private SynchronizationNotification notification;
    private Disposable disposable;
    private Synchronization synchronization;

    public static String EXTRA_CID = "extra_course_id";
    public static String EXTRA_LAST_SYNC_DATE = "extra_last_synch_date";

    public static int getCourseId() {
        return courseId;
    }

    private void initExtras(Intent intent) throws Exception {
        // A null intent throws NullPointerException here, and onStartCommand catches it together
        // with the explicit exception below.
        Bundle extras = intent.getExtras();

        if (extras == null) {
            throw new Exception();
        }
        courseId = extras.getInt(EXTRA_CID);
        // extras.get returns null for a missing key and casting null succeeds, so lastSyncDate can
        // be null.
        lastSyncDate = (DateTime) extras.get(EXTRA_LAST_SYNC_DATE);
    }

    private void initSynchronization() {
        int userId = new GlobalDataManager(this).getUserId();
        String uuid = new UuidChecker(this).getUuid();
        synchronization = new Synchronization(userId, uuid);
        this.synchronization.setSynchronizationProgressListener(this);
    }

    private void prepareNotification() {
        notification = new SynchronizationNotification(this);
        notification.createNotification(courseId);
        startForeground(BaseNotification.NOTIFICATION_ID, notification.getNotification());
    }

    private void startSyncing() {
        // Completion and error both arrive on an IO thread, so stopSyncService and onSyncError run
        // off the main thread; the Disposable is kept so stopSyncService can cancel a sync still
        // in progress.
        disposable = Completable.fromAction(new SynchronizationProvider(
                synchronization, courseId, lastSyncDate))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::stopSyncService, this::onSyncError);
    }

    private void onSyncError(Throwable error) {
        errorStatus = true;
        stopSyncService();
    }

    @Override
    public void onDestroy() {
        // Also clears the static state when the service is destroyed without going through
        // stopSyncService.
        service = null;
        courseId = -1;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        service = this;
        // Runs before initExtras, so the Synchronization is built even for an intent that is then
        // rejected.
        initSynchronization();
        acquireWakeLock();
        try {
            initExtras(intent);
        } catch (Exception e) {
            stopSyncService();
            return START_REDELIVER_INTENT;
        }
        prepareNotification();
        startSyncing();
        return START_STICKY;
    }

    @Override
    public void onSynchronizationProgressUpdate(int cur, int max) {
        // Depends on prepareNotification having run; in onStartCommand, startSyncing, which
        // launches the provider, comes after it.
        notification.updateNotification(cur, max);
    }

    public void stopSyncService() {
        if (disposable != null) {
            disposable.dispose();
        }

        this.stopForeground(true);
        if (notification != null) {
            notification.hideNotification();
        }

        releaseWakeLock();
        this.stopSelf();

        service = null;
        courseId = -1;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
