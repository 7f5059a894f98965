/*
 * Background WorkManager job that builds a RepsNotificationsManager from its context, asks it to
 * post the repetitions notification, then returns success.
 */
package com.elnefen.uiContainer.ui.webAppContainer

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

class MidnightNotificationWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {

        RepsNotificationsManager(appContext).createNotification()

        return Result.success()
    }
}
