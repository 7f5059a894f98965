/*
 * Sends a user's learnt courses to the remote modified-courses endpoint, stamped with the current
 * UTC time, and returns the raw response.
 */
package com.elnefen.backend.localApi.boostrap

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface
import com.elnefen.backend.externalApi.withSession.requestModel.RestRemoteLearntCoursesModel
import com.elnefen.core.Core
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import okhttp3.ResponseBody
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import retrofit2.Response

class GetModifiedCourses(val userId: Int, private val courseList: List<RestRemoteLearntCoursesModel>, val uuid: String) {
    @field:[Inject Named("no-zip")]
    lateinit var api: ApiInterface
    init {
        // Field injection fills api here, so executeSync can use it as soon as construction
        // finishes.
        Core.getInstance().basicComponent().inject(this)
    }

    @Throws(IOException::class)
    fun executeSync(): Response<ResponseBody> {
        val currentTime = DateTime.now(DateTimeZone.UTC)
        // Blocks on the HTTP call; network failures throw IOException.
        return api.getModifiedCourses(userId.toString()+"", courseList, currentTime.toString(), uuid).execute()
    }
 }
