/*
 * Serves the local subscription endpoints by forwarding them to the remote service for the user id
 * taken from the request path. Each handler builds a remote call, runs it synchronously and relays
 * the remote status code and body to the local client. An IOException from the call becomes an
 * internal error response.
 */
package com.elnefen.backend.localApi.api.subscription

import com.elnefen.backend.externalApi.withSession.methods.RestGetSubscriptionStatus
import com.elnefen.backend.externalApi.withSession.methods.RestGetSubscriptionTrial
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import java.io.IOException
import timber.log.Timber

class Subscription(request: WebServer.Request) {

    val userId: Int

    init {
        // The third path segment must hold a decimal integer, or construction throws before any
        // handler runs.
        userId = Integer.parseInt(request.segments[2])
    }

    fun getStatus(): NanoHTTPD.Response {
        Timber.d("trialtest: getStatus")
        Timber.d("trialtest: userId $userId")
        val call = RestGetSubscriptionStatus(userId)
        Timber.d("trialtest: after call")
        try {
            val response = call.getCall().execute()
            Timber.d("trialtest: response: ${response.body()}")
            // The local response copies the remote HTTP code, so a remote 404 reaches the client
            // as 404.
            val status = NanoHTTPD.Response.Status.fromInt(response.code())
            val mime = WebServer.MIME_TYPES["txt"]
            // Streams the remote body as plain text; a response without a body yields a null
            // stream.
            return WebServer.createResponse(status, mime, response.body()?.byteStream())
        } catch (e: IOException) {
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR)
        }
    }

    fun getTrial(): NanoHTTPD.Response {
        Timber.d("trialtest: getTrial")
        Timber.d("trialtest: userId $userId")
        val call = RestGetSubscriptionTrial(userId)
        Timber.d("trialtest: created a call")
        try {
            Timber.d("trialtest: about to make a call")
            val response = call.getCall().execute()
            Timber.d("trialtest: response: %s", response)
            val status = NanoHTTPD.Response.Status.fromInt(response.code())
            val mime = WebServer.MIME_TYPES["json"]
            return WebServer.createResponse(status, mime, response.body()?.byteStream())
        } catch (e: IOException) {
            return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR)
        }
    }
}
