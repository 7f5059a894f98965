package com.elnefen.backend.localApi.access

import com.elnefen.backend.dao.AccessDao
import com.elnefen.backend.externalApi.withSession.methods.RestGetAccesses
import com.elnefen.backend.model.table.access.AccessEntity
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import java.io.ByteArrayInputStream
import java.net.SocketTimeoutException

/**
 * Fetches the user's accesses from the server, stores the raw JSON in the Access table and relays
 * it to the front. accessesChanged() tells whether the last process() stored something new.
 */
class AccessProcessorOnline {

    private var changed = false

    fun process(userId: Int): NanoHTTPD.Response {
        changed = false
        val response = try {
            RestGetAccesses(userId.toString()).executeSync()
        } catch (e: Exception) {
            return WebServer.createResponse(
                if (e is SocketTimeoutException) NanoHTTPD.Response.Status.GATEWAY_TIMEOUT
                else NanoHTTPD.Response.Status.INTERNAL_ERROR
            )
        }
        if (!response.isSuccessful) {
            // The server's status and error body go to the front; the stored accesses stay as they are.
            return WebServer.createResponse(
                NanoHTTPD.Response.Status.fromInt(response.code()),
                WebServer.MIME_TYPES["json"], response.errorBody()?.byteStream()
            )
        }
        val content = response.body()?.string()
            ?: return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR)
        store(userId, content)
        return WebServer.createResponse(
            NanoHTTPD.Response.Status.OK,
            WebServer.MIME_TYPES["json"], ByteArrayInputStream(content.toByteArray(Charsets.UTF_8))
        )
    }

    fun accessesChanged(): Boolean = changed

    private fun store(userId: Int, content: String) {
        val dao = AccessDao()
        val stored = dao.select(userId)
        val entity = AccessEntity()
        entity.userId = userId
        entity.content = content
        if (stored == null) {
            dao.insert(entity)
            changed = true
        } else if (stored.content != content) {
            dao.update(entity)
            changed = true
        }
    }
}
