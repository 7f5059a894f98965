/*
 * Builds and updates the notification shown while a course file downloads. createNotification must
 * run first: it gets the notification manager, the course title and, if available, the logo. It
 * also registers a low-importance channel on Android 8.0 and later and keeps the builder.
 * updateNotification reuses that builder to show either an indeterminate validating bar or
 * kilobyte progress with a megabyte label, and posts under the shared id. hideNotification cancels
 * it.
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

public class DownloadNotification extends BaseNotification {

    /**
     * Channel id registered and set on the builder on Android 8.0 and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "111";
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private Notification notification;

    public DownloadNotification(Context context) {
        super(context);
    }

    public void createNotification(int courseId) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap logoBitmap = null;
        // A missing or unreadable logo only leaves out the large icon; the notification is still
        // built.
        try {
            logoBitmap = loadLogoBitmap(courseId);
        } catch (Exception ex) {
        }

        String contentTitle = getCourseTitle(courseId);

        notificationBuilder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_download_animation)
                .setContentTitle(contentTitle);

        if (logoBitmap != null) {
            notificationBuilder.setLargeIcon(logoBitmap);
        }

        // Channels exist from API 26. Creating one again with the same id does not fail, so
        // repeated createNotification calls are allowed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "ElneFen download";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        // Built here but not posted; getNotification hands this first build out.
        notification = notificationBuilder.build();
    }


    public Notification getNotification() {
        return notification;
    }

    /**
     * Needs createNotification to have run, since notificationManager is set only there.
     */
    public void hideNotification() {
        notificationManager.cancel(BaseNotification.NOTIFICATION_ID);
    }

    @SuppressLint("DefaultLocale")
    public void updateNotification(DownloadStatusModel downloadStatus, boolean isValidating) {
        // Validating takes precedence over downloadStatus and shows an indeterminate bar, for
        // which Android ignores the max and progress values.
        if (isValidating) {
            notificationBuilder.setProgress(100, 100, true);
            notificationBuilder.setContentText(context.getText(R.string.validating));
        } else if (downloadStatus != null) {
            // Byte counts are scaled to kilobytes for the int progress range. For example,
            // 5,242,880 total bytes gives a max of 5120.
            int max = Math.round(downloadStatus.getTotalFileSize() / 1024);
            int progress = Math.round(downloadStatus.getCurrentFileSize() / 1024);

            notificationBuilder.setProgress(max, progress, false);

            double totalMbSize = (double) downloadStatus.getTotalFileSize() / (double) 1024 / (double) 1024;
            double currentSize = (double) downloadStatus.getCurrentFileSize() / (double) 1024 / (double) 1024;

            // With "#.0", 2,621,440 of 5,242,880 bytes reads (2.5/5.0 MB), and a value under 1 MB
            // prints without a leading zero, such as .5.
            DecimalFormat format = new DecimalFormat("#.0");
            String downloadStr = context.getString(R.string.downloading);
            notificationBuilder.setContentText(downloadStr + " (" + format.format(currentSize) + "/" + format.format(totalMbSize) + " MB)");
        }

        // Posted on every call with no throttling. The shared id makes each post replace the
        // previous one.
        notificationManager.notify(BaseNotification.NOTIFICATION_ID, notificationBuilder.build());

    }
}
