/*
 * Builds and updates the notification for the first synchronization step, whose progress is an
 * item count out of a maximum rather than bytes. createNotification posts at once, showing an
 * indeterminate bar and a "1/2 (0%)" text. updateNotification then sets a determinate bar and a
 * percentage, and posts under the shared id on every call. hideNotification cancels it, and all
 * three methods need createNotification to have run first.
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

import java.text.DecimalFormat;

public class SynchronizationNotification extends BaseNotification {
    public static final String NOTIFICATION_CHANNEL_ID = "112";
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private Notification notification;

    public SynchronizationNotification(Context context) {
        super(context);
    }

    public void createNotification(int courseId) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap logoBitmap = null;
        try {
            logoBitmap = loadLogoBitmap(courseId);
        } catch (Exception ex) {
        }

        String contentTitle = getCourseTitle(courseId);
        // Starting text for step 1 of 2, before any progress is known.
        String progressText = context.getString(R.string.synchronization) + " 1/2 (0%)";

        // The starting bar is indeterminate, so its max and progress values do not matter.
        notificationBuilder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_sync_animaton)
                .setContentTitle(contentTitle)
                .setProgress(0, 1, true)
                .setContentText(progressText);

        if (logoBitmap != null) {
            notificationBuilder.setLargeIcon(logoBitmap);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "ElneFen synchro";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        notification = notificationBuilder.build();
        // Posted right away; the other notification classes in this package post only from
        // updateNotification.
        notificationManager.notify(BaseNotification.NOTIFICATION_ID, notification);
    }

    public Notification getNotification() {
        return notification;
    }

    public void hideNotification() {
        notificationManager.cancel(BaseNotification.NOTIFICATION_ID);
    }

    @SuppressLint("DefaultLocale")
    public void updateNotification(int progress, int max) {
        String synchroStr = context.getString(R.string.synchronization);
        DecimalFormat format = new DecimalFormat("##.#");
        String percentValue = format.format((double) progress / max * 100);

        notificationBuilder.setProgress(max, progress, false);
        notificationBuilder.setContentText(synchroStr + " 1/2" + " (" + percentValue + "%)");
        notificationManager.notify(BaseNotification.NOTIFICATION_ID, notificationBuilder.build());
    }


}
