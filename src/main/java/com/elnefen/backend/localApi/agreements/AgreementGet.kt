/*
 * Fetches agreements from the remote service for the language, userId and platform query
 * parameters and relays the remote status and body as a local response.
 */
package com.elnefen.backend.localApi.agreements

import com.elnefen.backend.externalApi.withSession.methods.RestGetAgreements
import com.elnefen.localServer.NanoHTTPD
import java.net.HttpURLConnection

class AgreementGet : BaseAgreement() {

    private val LANGUAGE = "language"
    private val USER_ID = "userId"
    private val PLATFORM = "platform"

    fun get(
        parameters: Map<String, String>
    ): NanoHTTPD.Response {

        val language = parameters[LANGUAGE]
        val userId = parameters[USER_ID]
        val platform = parameters[PLATFORM]

        val methodInstance = RestGetAgreements(userId, platform, language)
        // Any exception from the call becomes a 500 with no body instead of propagating.
        val response = try {
            methodInstance.executeSync()
        } catch (e: Exception) {
            return toResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null)
        }

        // On failure the remote status code is kept and the error body is relayed in place of the
        // body.
        return if (response.isSuccessful)
            toResponse(response.code(), response.body())
        else toResponse(response.code(), response.errorBody())

    }
}
