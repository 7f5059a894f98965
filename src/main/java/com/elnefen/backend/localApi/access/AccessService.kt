/*
 * Answers access for the user id in the third path segment, choosing the offline or online
 * processor by stored data and the sync flag.
 */
package com.elnefen.backend.localApi.access

import com.elnefen.backend.dao.AccessDao
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer

class AccessService {
    fun response(request: WebServer.Request): NanoHTTPD.Response {
        val userId = request.segments[2].toInt()
        val isOffline = request.parameters?.get("sync")?.toBoolean() ?: false
        // Offline runs first only with a stored record and sync not true, and any non-OK result
        // falls back to online.
        val response = if (AccessDao().select(userId) != null && !isOffline) {
            var response = AccessProcessorOffline().process(userId)
            if (response.status != NanoHTTPD.Response.Status.OK) {
                response = AccessProcessorOnline().process(userId)
            }
            response
        } else {
            AccessProcessorOnline().process(userId)
        }
        return response
    }
}
