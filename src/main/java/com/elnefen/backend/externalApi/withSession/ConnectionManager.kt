/*
 * Runs a Retrofit call again and again, each time on a fresh clone, until one answer has status
 * 200 or three seconds have passed since the first try. Otherwise it returns null.
 */
package com.elnefen.backend.externalApi.withSession

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

import timber.log.Timber

class ConnectionManager {

    private val retryTime: Long = 3000
    var counter: Int = 0

    fun repeatCall(call: Call<ResponseBody>): Response<ResponseBody>? {
        Timber.d("Synchronization: repeatCall")
        val startTime: Long = System.currentTimeMillis()
        while (System.currentTimeMillis() - startTime < retryTime) {
            Timber.d("Synchronization: repeatCall in while")
            // A Retrofit Call can be executed only once, so each attempt runs a clone of the given
            // call.
            val clone = call.clone()
            try {
                val response = clone.execute()
                if (response != null && response.code() == 200) {
                    return response
                } else if (response != null) {
                    response.body()?.close() //nie dawać zamykac gdy wykona sie poprawny strzał
                }
            } catch (e: IOException) {
            } catch (e: IllegalStateException) {
                // An IOException lets the loop try again, while an IllegalStateException ends
                // retrying at once.
                return null
            }
        }
        return null
    }
}
