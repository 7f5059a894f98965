/*
 * Provides a common base for the background fetch services: a partial CPU wake lock that
 * subclasses take and drop around their work, a helper that asks the ActivityManager whether a
 * given service class is running, and a static shutdown routine. The shutdown checks the
 * synchronization downloader, the bin downloader and the synchronization service in that order.
 * For each one found running, it first calls that service's own stop method and then asks the
 * system to stop it. Binding is not supported, so these services run only in started mode.
 */
package com.elnefen.backend.backgroundServices.courseFetching.components;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.service.BinBackgroundDownloaderService;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.service.SynchronizationDownloaderBackgroundService;
import com.elnefen.backend.backgroundServices.courseFetching.synchronization.SynchronizationBackgroundService;

import timber.log.Timber;

@SuppressLint("Registered")
public abstract class BaseFetchService extends Service {

    /**
     * Wake lock held by this service instance. It is written by acquireWakeLock and read by
     * releaseWakeLock, and each acquire replaces it with a new lock.
     */
    private PowerManager.WakeLock wl;

    /**
     * Takes a partial wake lock with no timeout, so the CPU keeps running while the screen may
     * turn off, until releaseWakeLock is called. If the power service is unavailable, no lock is
     * created and wl keeps its earlier value.
     */
    @SuppressLint("WakelockTimeout")
    protected void acquireWakeLock() {
        Timber.d("[batdrn][%s] lockCPU", Thread.currentThread().getName());
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "elnefen:DownloaderCpuLock");
            wl.acquire();
        }
    }


    protected void releaseWakeLock() {
        Timber.d("[batdrn][%s] unlockCPU", Thread.currentThread().getName());
        // Exceptions thrown by release are caught and ignored, so the calling service carries on
        // with its shutdown either way.
        try {
            // The field is read once into a local, so the null check and the release act on the
            // same lock.
            PowerManager.WakeLock wakeLock = wl;
            if (wakeLock != null)
                wakeLock.release();
        } catch (Exception e) {
        }
    }


    /**
     * Check if a service is already running
     */
    public static boolean isServiceWorking(Class<?> serviceClass, Context context) {
        // Compares fully qualified class names against every running service the ActivityManager
        // reports; Integer.MAX_VALUE asks for the whole list. Any exception, including one from a
        // null manager, ends in false.
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Stop working services
     */
    public static void stopWorkingServices(Context context) {
        // The in-process stop method runs before stopService, so the service's own work can wind
        // down as well as the system stop. When the static instance is null, only stopService is
        // sent.
        if(isServiceWorking(SynchronizationDownloaderBackgroundService.class,context)){
            SynchronizationDownloaderBackgroundService downloaderService = SynchronizationDownloaderBackgroundService.service;
            if(downloaderService != null)
            {
                downloaderService.stopSyncDownloaderService();
            }
            context.stopService(new Intent(context, SynchronizationDownloaderBackgroundService.class));
        }

        if(isServiceWorking(BinBackgroundDownloaderService.class,context)){
            BinBackgroundDownloaderService.stopService();
            context.stopService(new Intent(context, BinBackgroundDownloaderService.class));
        }

        if(isServiceWorking(SynchronizationBackgroundService.class,context)){
            SynchronizationBackgroundService syncService = SynchronizationBackgroundService.service;
            if(syncService != null) {
                syncService.stopSyncService();
            }
            context.stopService(new Intent(context, SynchronizationBackgroundService.class));
        }
    }

    /**
     * Returns null, so clients cannot bind to any subclass that keeps this default.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

}
