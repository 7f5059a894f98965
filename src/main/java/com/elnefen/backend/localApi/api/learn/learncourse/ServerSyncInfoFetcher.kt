/*
 * Asks the server which locally active courses were modified and returns the raw response body as
 * a string. It returns an empty string when the service is unavailable, the request throws, or the
 * body is null.
 */
package com.elnefen.backend.localApi.api.learn.learncourse

import android.content.Context
import com.elnefen.backend.dao.LearnedCourseDao
import com.elnefen.backend.externalApi.util.UuidManager
import com.elnefen.backend.localApi.boostrap.GetModifiedCourses
import com.elnefen.core.Core
import com.elnefen.core.GlobalDataManager
import timber.log.Timber

class ServerSyncInfoFetcher(val context: Context) {

    fun getData(): String {
        val activeCourses = LearnedCourseDao().selectActiveCourses()

        var body = ""
        if (Core.getConnection().isServiceAvailable()) {
            try {
                // The request runs synchronously, so getData blocks the calling thread until the
                // server answers or fails.
                val response = GetModifiedCourses(
                    GlobalDataManager(context).userId,
                    activeCourses,
                    UuidManager(context).getUuid()
                ).executeSync()
                body = response.body()?.string() ?: ""
            } catch (e: Exception) {
                Timber.e("SSIFetcher: Error caught: ${e.message}")
            }
        }
        return body
    }
}
