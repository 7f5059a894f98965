package com.elnefen.backend.localApi.access

import com.elnefen.backend.dao.AccessDao
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import java.io.ByteArrayInputStream

/**
 * Answers the accesses stored for the user by the last online fetch; NOT_FOUND when none are
 * stored, so the caller can go online instead.
 */
class AccessProcessorOffline {

    fun process(userId: Int): NanoHTTPD.Response {
        val content = AccessDao().select(userId)?.content
        if (content.isNullOrEmpty()) {
            return WebServer.createResponse(NanoHTTPD.Response.Status.NOT_FOUND)
        }
        return WebServer.createResponse(
            NanoHTTPD.Response.Status.OK,
            WebServer.MIME_TYPES["json"], ByteArrayInputStream(content.toByteArray(Charsets.UTF_8))
        )
    }
}
