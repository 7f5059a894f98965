/*
 * Ties the repetitions notification and background work to app pause and resume. On pause it posts
 * the notification at once and enqueues a 24-hour periodic worker whose first run is delayed until
 * about midnight. On resume it removes the notification and cancels all work tagged for
 * notification or synchronization. Each pause enqueues a new request, and only the resume
 * cancellation clears earlier ones.
 */
package com.elnefen.uiContainer.ui.webAppContainer

import android.content.Context

import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

class WebViewPresenter(
    val view: WebViewContract.View,
    private val repetitionsNotification: RepetitionsNotification,
    private val timeToMidnightCalculator: TimeToMidnightCalculator
) : WebViewContract.Presenter {

    /**
     * Schedule daily notification of repetitions
     */
    private fun scheduleNotification(applicationContext: Context) {

        val notificationRequest = PeriodicWorkRequest.Builder(
            MidnightNotificationWorker::class.java,
            24, TimeUnit.HOURS
        ) // set around midnight
            .setInitialDelay(timeToMidnightCalculator.getMinutes().toLong(), TimeUnit.MINUTES)
            .addTag(NOTIFICATION_WORK_TAG)
            .build()

        WorkManager.getInstance(applicationContext).enqueue(notificationRequest)

    }


    /**
     * Schedule periodic synchronization
     */
    private fun scheduleSynchronization(applicationContext: Context) {

        val syncRequest = PeriodicWorkRequest.Builder(
            SynchronizationWorker::class.java,
            3, TimeUnit.HOURS
        ) // synchronize every 3 hours
            .setInitialDelay(3, TimeUnit.HOURS)
            .addTag(SYNC_WORK_TAG)
            .build()

        WorkManager.getInstance(applicationContext).enqueue(syncRequest)
    }


    override fun onAppResume(context: Context) {

        repetitionsNotification.deleteNotification()

        WorkManager.getInstance(context.applicationContext).cancelAllWorkByTag(SYNC_WORK_TAG)

        // Cancelling by tag clears every queued midnight request left by earlier pauses.
        WorkManager.getInstance(context.applicationContext)
            .cancelAllWorkByTag(NOTIFICATION_WORK_TAG)
    }


    override fun prepareAppForPause(applicationContext: Context) {

        repetitionsNotification.createNotification()

        scheduleNotification(applicationContext)
    }

    override fun start() {
    }
}
