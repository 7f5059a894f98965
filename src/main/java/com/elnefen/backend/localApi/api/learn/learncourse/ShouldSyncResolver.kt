/*
 * Decides whether one course must be synchronized. It says yes when a JSON map from course GUID to
 * a modified flag marks the course, or when local database state calls for it. The server check
 * runs first and short-circuits the database check.
 */
package com.elnefen.backend.localApi.api.learn.learncourse

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnefen.appComponents.util.ISO8601
import com.elnefen.backend.localApi.boostrap.RemoteLearntCourses
import com.elnefen.backend.model.api.course.enums.StatusType
import com.elnefen.model.course.CourseDao

class ShouldSyncResolver(
    val context: Context,
    val courseId: Int,
    val status: StatusType,
    private val modifiedCoursesInfo: String,
    private val lastSynchronization: String
) {

    fun getResult(): Boolean {
        return shouldSyncFromServer() || shouldSyncDb()
    }

    private fun shouldSyncFromServer(): Boolean {
        // An empty info string, such as when no server reply was obtained, counts as not modified.
        if (modifiedCoursesInfo.isNotEmpty()) {
            val modifiedCoursesList: Map<String, Boolean>? = Gson().fromJson(modifiedCoursesInfo)
            return modifiedCoursesList?.isModified(courseId) ?: false
        }
        return false
    }

    private fun shouldSyncDb(): Boolean {
        // Prefetched courses always sync; any status other than prefetched or active never syncs
        // from the database side.
        if (status == StatusType.PREFETCHED)
            return true

        if (status != StatusType.ACTIVE)
            return false

        val courseDao = CourseDao()
        if (courseDao.shouldSyncLocalChanges(
                courseId,
                ISO8601.convertISO8601WithMilisToDate(lastSynchronization).millis
            )
        )
            return true

        val lastSynchronizationLong = courseDao.getLastSynch(courseId)
        // Syncs when the modified time is later than the stored last sync plus the server offset;
        // for example, modified 5000, last sync 3000 and offset 1000 gives 5000 > 4000, which is
        // true.
        return if (lastSynchronizationLong != null) {
            courseDao.select(courseId).modified.millis > (lastSynchronizationLong + (RemoteLearntCourses.serverOffset
                ?: 0L))
        } else
            false
    }

    inline fun <reified T> Gson.fromJson(json: String): T =
        fromJson(json, object : TypeToken<T>() {}.type)

}
