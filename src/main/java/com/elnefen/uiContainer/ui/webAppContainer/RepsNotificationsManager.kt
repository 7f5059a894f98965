/*
 * Counts the repetitions still due from a database cursor, then posts or removes a single
 * notification that carries that count as its badge number. createNotification sums the cursor
 * from LearnedCourseDao. When the total is positive, it registers the channel and posts under a
 * fixed id. deleteNotification cancels that same id. Posting happens only on Android O and above.
 */
package com.elnefen.uiContainer.ui.webAppContainer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.database.Cursor
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.elnefen.R
import com.elnefen.backend.dao.LearnedCourseDao

class RepsNotificationsManager(val context: Context): RepetitionsNotification {

    /**
     * Create notification channel
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(context: Context) {

        val name = context.getText(R.string.repeat)

        // Runs before every post; Android treats re-creating an existing channel ID as an update
        // rather than an error.
        val notificationChannel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_MIN)
        notificationChannel.setShowBadge(true)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Create notification object
     */
    private fun createNotificationWithBadge(context: Context, totalRepetitions: Int): Notification {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)

        builder.setContentTitle("ElneFen")
        builder.setContentText(context.getText(R.string.repeat).toString() + ": $totalRepetitions")
        builder.setSmallIcon(R.drawable.ic_sm_icon)
        // The count launchers may show on the app icon badge, e.g. 7 repetitions due gives 7.
        builder.setNumber(totalRepetitions)

        return builder.build()
    }

    private fun getSum(
        cursor: Cursor
    ): Int {
        cursor.use {
            var sum = 0
            while (cursor.moveToNext()) {
                // Rows where either column is null are skipped, e.g. rows (a,3), (null,5), (b,4)
                // sum to 7; use closes the cursor even if iteration throws.
                if (!cursor.isNull(0) && !cursor.isNull(1)) {
                    sum += cursor.getInt(1)
                }
            }
            return sum
        }
    }

    private fun getTotalRepetitions(): Int {
        return selectLeftRepetitions()
    }


    /**
     * Calculate a total number of repetitions left
     */
    private fun selectLeftRepetitions(): Int {
        val leftRepetitions = LearnedCourseDao().selectTotalLocalRepetitions()

        return getSum(leftRepetitions)
    }


    override fun createNotification() {

        val totalRepetitions = getTotalRepetitions()

        // A zero total posts nothing and leaves any earlier notification in place.
        if (totalRepetitions > 0) {
            createNotification(context, totalRepetitions)
        }
    }

    override fun deleteNotification() {
        with(NotificationManagerCompat.from(context)) {
            // Must match the id passed to notify, so this removes the posted notification.
            cancel(528491)
        }
    }


    /**
     * Create notification
     */
    private fun createNotification(context: Context, totalRepetitions: Int) {

        // Below Android O neither the channel nor the notification is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context)

            val notification = createNotificationWithBadge(context, totalRepetitions)

            with(NotificationManagerCompat.from(context)) {
                notify(528491, notification)
            }
        }
    }
}
