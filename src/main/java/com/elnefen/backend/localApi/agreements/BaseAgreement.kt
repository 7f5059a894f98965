/*
 * Shared by both agreement handlers to turn a remote status code and optional body stream into a
 * local response.
 */
package com.elnefen.backend.localApi.agreements

import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import okhttp3.ResponseBody

open class BaseAgreement {
    protected fun toResponse(code: Int, body: ResponseBody?): NanoHTTPD.Response {
        return WebServer.createResponse(NanoHTTPD.Response.Status.fromInt(code), body?.byteStream())
    }
}
