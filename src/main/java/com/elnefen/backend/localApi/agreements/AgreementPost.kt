/*
 * Forwards the postData file content with the platform and userLang parameters to the remote
 * agreements endpoint and relays its status and body locally.
 */
package com.elnefen.backend.localApi.agreements

import com.elnefen.backend.externalApi.withSession.methods.RestPostAgreements
import com.elnefen.localServer.NanoHTTPD
import java.io.IOException

class AgreementPost : BaseAgreement() {

    private val BODY = "postData"
    private val PLATFORM = "platform"
    private val LANGUAGE = "userLang"

    /**
     * Unlike AgreementGet, nothing is caught here, so exceptions from executeSync reach the
     * caller.
     */
    @Throws(IOException::class)
    fun post(
        files: Map<String, String>,
        parameters: Map<String, String>
    ): NanoHTTPD.Response {

        val postData = files[BODY]
        val platform = parameters[PLATFORM]
        val language = parameters[LANGUAGE]

        val response = RestPostAgreements(
            postData,
            platform,
            language
        ).executeSync()

        // Non-success responses pass on the error body under the same code.
        return if (response.isSuccessful)
            toResponse(response.code(), response.body())
        else toResponse(response.code(), response.errorBody())
    }
}
