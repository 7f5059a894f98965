/*
 * Serves a user's learnt courses as JSON. When asked, it first runs the remote learnt-courses
 * fetch, then builds a CourseDataCollector for the user and streams the serialized list back as
 * UTF-8 bytes. Any exception in these steps becomes an internal-error response.
 */
package com.elnefen.backend.localApi.api.learn.learncourse

import android.content.Context

import com.google.gson.GsonBuilder
import com.elnefen.backend.externalApi.util.UuidChecker
import com.elnefen.backend.localApi.api.learn.learncourse.generator.model.Course
import com.elnefen.backend.localApi.boostrap.RemoteLearntCourses
import com.elnefen.core.Core
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer

import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets

import timber.log.Timber

class CoursesService(val context: Context) {
    private fun generateJSON(model: ArrayList<Course>): String {
        // serializeNulls keeps fields such as a missing last page or per-course count as explicit
        // nulls.
        val gsonBuilder = GsonBuilder().serializeNulls()
        val gson = gsonBuilder.create()
        return gson.toJson(model)
    }

    private fun generateResponse(userId: Int): String {
        val courseDataCollector = CourseDataCollector(context, userId)
        val result = courseDataCollector.data
        return generateJSON(result)
    }

    fun getLearntCourses(request: WebServer.Request): NanoHTTPD.Response {
        return try {
            val userId = request.segments[2].toInt()
            // Only a sync value of "true", in any letter case, triggers the remote fetch; an
            // absent or other value means false.
            val sync = request.parameters?.get("sync")?.toBoolean() ?: false

            if (sync) {
                val uuid = UuidChecker(context).uuid

                // The fetch runs before the collector reads the database.
                RemoteLearntCourses.getRemoteLearntCourses(uuid)
            }

            val result = generateResponse(userId)
            val io = ByteArrayInputStream(result.toByteArray(StandardCharsets.UTF_8))

            WebServer.createResponse(
                NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES["json"],
                io
            )

        } catch ( exception: Exception) {
            with(Core.getDelay()) {
                Timber.d("getLearntCourses finishing with error %s", this)
                Timber.d("Error message: %s", exception.message)
            }
            WebServer.createResponse(
                NanoHTTPD.Response.Status.INTERNAL_ERROR
            )
        }
    }
}
