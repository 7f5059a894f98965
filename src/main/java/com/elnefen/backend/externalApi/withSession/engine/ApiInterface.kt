/*
 * Declares the Retrofit endpoints of the session-based backend: agreements, settings, learning
 * statistics, notifications, course synchronization, subscriptions, branding, dictionary search,
 * codes and sessions. Every method returns an unexecuted Call<ResponseBody>, so callers get raw
 * bodies and must parse them themselves. The Gson converter set up in ApiInterfaceFactory only
 * serializes typed @Body parameters, such as the feedback model and the learnt-course lists. Each
 * returned Call can be executed once, which is why ConnectionManager clones it before every
 * attempt.
 */
package com.elnefen.backend.externalApi.withSession.engine

import com.elnefen.backend.externalApi.withSession.requestModel.RestFeedBackRequestModel
import com.elnefen.backend.externalApi.withSession.requestModel.RestRemoteLearntCoursesModel

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Without this annotation Kotlin exposes List<RestRemoteLearntCoursesModel?> to reflection as a
 * wildcard type. Suppressing the wildcard gives Retrofit a plain parameter type to pass to the
 * converter.
 */
@JvmSuppressWildcards
interface ApiInterface {

    /**
     * Paths that start with a slash resolve against the host root and drop any path in the base
     * URL. Paths without one, as in getSettings, are appended to the base URL's path.
     */
    @GET("/apicpz/agreements")
    fun getAgreements(@Query("userId") userId: String, @Query("platform") platform: String, @Query("language") language: String): Call<ResponseBody>

    @POST("/apicpz/agreements")
    fun postAgreements(@Body agreements: RequestBody, @Query("platform") platform: String, @Query("userLang") userLang: String): Call<ResponseBody>

    @GET("api/users/{userId}/settings")
    fun getSettings(@Path("userId") userId: String): Call<ResponseBody>

    @GET("api/v2/users/{userId}/learnStats")
    fun getLearnStats(@Path("userId") userId: String): Call<ResponseBody>

    /**
     * Uses the same path as the one-argument overload, narrowed by dateFrom, dateTo and statsType,
     * which are all sent as query parameters.
     */
    @GET("api/v2/users/{userId}/learnStats")
    fun getLearnStats(@Path("userId") userId: String, @Query("dateFrom") dateFrom: String, @Query("dateTo") dateTo: String, @Query("statsType") statsType: String): Call<ResponseBody>

    //FEEDBACK
    @Headers("content-type: application/json;charset=UTF-8")
    @POST("/api/users/{userId}/mails")
    fun postFeedback(@Path("userId") userId: Int, @Query("type") type: String, @Body request: RestFeedBackRequestModel): Call<ResponseBody>

    @GET("api/environment/android")
    fun getRequiredVersion(): Call<ResponseBody>

    @GET("/api/users/{userId}/accesses")
    fun getAccesses(@Path("userId") userId: String, @Query("platform") platform: String): Call<ResponseBody>

    /**
     * allowDisabled is written into the query as true or false.
     */
    @DELETE("/api/users/{userId}/notifications/{id}")
    fun deleteNotification(@Path("userId") userId: String, @Path("id") notificationId: String, @Query("allowDisabled") allowDisabled: Boolean): Call<ResponseBody>

    @GET("/api/users/{userId}/notifications")
    fun getOnlineNotifications(@Path("userId") userId: String, @Query("platform") platform: String): Call<ResponseBody>

    @GET("/api/users/{userId}/courses/synchronizables-guids")
    fun getGuids(@Path("userId") userId: String, @Query("platform") platform: String): Call<ResponseBody>

    @GET("/api/users/{userId}/courses/{guid}/synchronizables")
    @Streaming
    fun getCourses(@Path("userId") userId: String, @Path("guid") guid: String, @Query("from") from: String, @Query("platform") platform: String, @Query("device") device: String): Call<ResponseBody>

    /**
     * courseType and compression go out as plain query strings. The XML body itself is gzipped on
     * the wire only when this interface comes from ApiInterfaceFactory.createWithZip.
     */
    @PUT("/api/users/{userId}/courses/{guid}/synchronizables")
    @Headers("content-type: application/xml", "accept-encoding: *")
    fun putCourses(@Path("userId") userId: String, @Path("guid") guid: String, @Query("courseType") courseType: String, @Query("compression") compressionType: String, @Query("platform") platform: String, @Query("device") device: String, @Body xmlBody: RequestBody): Call<ResponseBody>

    /**
     * The learnt-course list becomes the JSON body through the Gson converter, while clientDate
     * and device travel as query parameters.
     */
    @POST("/api/users/{userId}/synchronization/learntCourses")
    fun postRemoteLearntCourses(@Path("userId") userId: String, @Body json: List<RestRemoteLearntCoursesModel?>, @Query("clientDate") date: String, @Query("device") device: String): Call<ResponseBody>

    /**
     * Despite its get prefix, this is a POST that sends the same list and query parameters as
     * postRemoteLearntCourses, to the path ending in /modified.
     */
    @POST("/api/users/{userId}/synchronization/learntCourses/modified")
    fun getModifiedCourses(@Path("userId") userId: String, @Body json: List<RestRemoteLearntCoursesModel?>, @Query("clientDate") date: String, @Query("device") device: String): Call<ResponseBody>

    /**
     * Marked deprecated with an empty message, so callers get a warning but no hint of a
     * replacement.
     */
    @Deprecated(message="")
    @GET("/api/users/{userId}/learntCourses")
    fun getRemoteLearntCourses(@Path("userId") userId: String, @Query("synchroMode") mode: String): Call<ResponseBody>

    @Headers("content-type: application/json;charset=UTF-8")
    @POST("/api/users/{userId}/learntCourses/{guid}/reset")
    fun postSendReset(@Path("userId") userId: String, @Path("guid") guid: String): Call<ResponseBody>

    @GET("/api/courses/{guid}/prefetch")
    fun getPrefetch(@Path("guid") guid: String, @Query("platform") platform: String): Call<ResponseBody>

    // SUBSCRIPTION
    @GET("api/users/{userId}/catalog/subscription/trial")
    fun getSubscriptionTrial(@Path("userId") userId: Int): Call<ResponseBody>

    @GET("api/users/{userId}/catalog/subscription/status")
    fun getSubscriptionStatus(@Path("userId") userId: Int): Call<ResponseBody>

    @GET("/api/users/{userId}/branding")
    fun getBranding(@Path("userId") userId: Int): Call<ResponseBody>

    /**
     * Each non-null argument becomes its own query parameter, and searchInTranslations is written
     * as true or false.
     */
    @GET("/api/users/{userId}/dictionary/search")
    fun getDictionaryTranslation(@Path("userId") userId: Int, @Query("phrase") searchingPhrase: String, @Query("language") language: String, @Query("translationLanguage") translationLanguage: String, @Query("searchInTranslations") searchInTranslations: Boolean, @Query("type") type: String, @Query("innerLang") innerLang: String, @Query("guid") guid: String): Call<ResponseBody>

    /**
     * A GET that declares a JSON content-type although it sends no body. The code travels only as
     * a query parameter.
     */
    @GET("/api/users/{userId}/codes")
    @Headers("content-type: application/json;charset=UTF-8", "accept: application/json;charset=UTF-8")
    fun getSendCode(@Path("userId") userId: String, @Query("code") code: String): Call<ResponseBody>

    @Headers("content-type: application/json;charset=UTF-8")
    @POST("/api/v2/users/{userId}/codes")
    fun postSendCode(@Path("userId") userId: String, @Query("code") code: String, @Body postData: RequestBody): Call<ResponseBody>

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/sessions")
    fun postGetSession(@Body ticketAndService: RequestBody): Call<ResponseBody>

    @POST("api/v2/sessions/duplicate")
    fun postGetSessionDuplicate(@Body requestBody: RequestBody): Call<ResponseBody>

}
