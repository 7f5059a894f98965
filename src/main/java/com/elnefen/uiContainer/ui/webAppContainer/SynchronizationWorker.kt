/*
 * Background worker whose run only writes a debug log line through Timber and returns success.
 */
package com.elnefen.uiContainer.ui.webAppContainer

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import timber.log.Timber

class SynchronizationWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {

        Timber.d("Stub for periodic synchronization")

        return Result.success()
    }
}
