/*
 * Builds and updates the notification for the synchronization step that downloads files, labelled
 * step 2 of 2. createNotification loads the title and an optional logo, registers this class's own
 * low-importance channel on Android 8.0 and later, and keeps the builder without posting.
 * updateNotification shows kilobyte progress with a megabyte label and posts under the shared id.
 * Updates are throttled to at most one per second through lastUpdatedTime, and hideNotification
 * cancels the notification.
 */
package com.elnefen.backend.backgroundServices.courseFetching.components.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.elnefen.R;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.models.DownloadStatusModel;

import java.text.DecimalFormat;

public class SynchronizationDownloadNotification extends BaseNotification {
    public static final String NOTIFICATION_CHANNEL_ID = "113";
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private Notification notification;
    /**
     * Time of the last posted update in milliseconds. Starting at 0 lets the first update through.
     */
    private long lastUpdatedTime = 0;

    public SynchronizationDownloadNotification(Context context) {
        super(context);
    }

    /**
     * Must run before updateNotification or hideNotification, which use the manager and builder
     * set here.
     */
    public void createNotification(int courseId) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap logoBitmap = null;
        // A missing or unreadable logo only leaves out the large icon.
        try {
            logoBitmap = loadLogoBitmap(courseId);
        } catch (Exception ex) {
        }

        String contentTitle = getCourseTitle(courseId);

        notificationBuilder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_sync_animaton)
                .setContentTitle(contentTitle);

        if (logoBitmap != null) {
            notificationBuilder.setLargeIcon(logoBitmap);
        }

        // Channels exist from API 26; each call registers this class's channel again, which does
        // not fail.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "ElneFen synchronization files";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        notification = notificationBuilder.build();
    }

    public Notification getNotification() {
        return notification;
    }

    public void hideNotification() {
        notificationManager.cancel(BaseNotification.NOTIFICATION_ID);
    }

    @SuppressLint("DefaultLocale")
    public void updateNotification(DownloadStatusModel downloadStatus) {

        // Calls within 1000 ms of the last post return without posting. With lastUpdatedTime at
        // 10,000, a call at 10,600 is skipped and one at 11,000 posts.
        long now = System.currentTimeMillis();
        if ((now - lastUpdatedTime) < 1000) {
            return;
        }

        if (downloadStatus != null) {
            // Byte counts are scaled to kilobytes for the int progress range; 3,145,728 bytes
            // gives 3072.
            int max = Math.round(downloadStatus.getTotalFileSize() / 1024);
            int progress = Math.round(downloadStatus.getCurrentFileSize() / 1024);

            notificationBuilder.setProgress(max, progress, false);

            double totalMbSize = (double) downloadStatus.getTotalFileSize() / (double) 1024 / (double) 1024;
            double currentSize = (double) downloadStatus.getCurrentFileSize() / (double) 1024 / (double) 1024;

            // With "#.0", 1,048,576 of 3,145,728 bytes reads (1.0/3.0 MB), and values under 1 MB
            // print without a leading zero.
            DecimalFormat format = new DecimalFormat("#.0");
            String synchroStr = context.getString(R.string.synchronization);
            // The fixed " 2/2" marks this as the second step; the other synchronization
            // notification shows " 1/2".
            notificationBuilder.setContentText(synchroStr + " 2/2" + " (" + format.format(currentSize) + "/" + format.format(totalMbSize) + " MB)");
        }

        // With a null status the previous content is posted again unchanged, and the throttle
        // window still restarts.
        notificationManager.notify(BaseNotification.NOTIFICATION_ID, notificationBuilder.build());
        // Set only after a post, so skipped calls do not extend the window.
        lastUpdatedTime = now;
    }
}
