/*
 * Routes agreement requests: getAgreements passes only the query parameters to AgreementGet,
 * postAgreements passes uploaded files and parameters to AgreementPost, each building a fresh
 * handler.
 */
package com.elnefen.backend.localApi.agreements

import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import java.io.IOException

class AgreementService {
    fun getAgreements(request: WebServer.Request): NanoHTTPD.Response {
        return AgreementGet().get(
            request.parameters
        )
    }

    @Throws(IOException::class)
    fun postAgreements(request: WebServer.Request): NanoHTTPD.Response {
        return AgreementPost().post(
            request.files,
            request.parameters
        )
    }
}
