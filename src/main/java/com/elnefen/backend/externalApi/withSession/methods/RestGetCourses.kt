package com.elnefen.backend.externalApi.withSession.methods

import com.elnefen.backend.externalApi.withSession.ConnectionManager
import com.elnefen.backend.externalApi.withSession.engine.ApiInterface
import com.elnefen.core.Core
import javax.inject.Inject
import javax.inject.Named
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

/**
 *
 * Does a getCourses call through the ConnectionManager.
* */
class RestGetCourses
    constructor(
    private val userId: String,
    private val guid: String,
    private val from: String,
    private val platform: String,
    private val uuid: String
){

    // Filled by the injection in init; touching it before that throws
    // UninitializedPropertyAccessException.
    @Inject
    @Named("no-zip")
    lateinit var api: ApiInterface

    init{
        Core.getInstance().basicComponent().inject(this)
    }


    /**
     * execute it synchronously // important, that its made from a background worker
     *
     * @return response body on success / null otherwise
     */
    fun executeSync(): ResponseBody? {

        Timber.d("dbzip: getCourses $userId $guid $from $platform $uuid")
        // repeatCall receives an already built retrofit call; a null result means no response came
        // back after its attempts, and the caller gets null.
        val response= ConnectionManager().repeatCall(this.api.getCourses(userId, guid, from, platform, uuid))

        //if there is no answer
        if(response==null)
            return null

        Timber.d("Synchronization: executeSync response$response")

        // The body may still be null for a non-successful HTTP response, so callers must treat
        // null as failure either way.
        return response.body()
    }
}
