/*
 * Builds the local server response for mixed repetitions by putting each repetition's toJSON
 * output into one JSON array.
 */
package com.elnefen.backend.localApi.mixedRepetitions

import com.elnefen.backend.dao.RepetitionDao
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer

import org.json.JSONArray

class MixedRepetitionService {

    /**
     * The getter queries the DAO again on every access; nothing is cached.
     */
    val repetitions: NanoHTTPD.Response get() {
        return try {
            val repetitions = RepetitionDao().mixedRepetitions
            if(repetitions.isEmpty())
                // Throwing here sends an empty list to the same NOT_FOUND branch as a failed
                // query.
                throw Exception()
            val jsonArray = JSONArray().apply {
                repetitions.forEach {
                    put(it.toJSON())
                }
            }.toString();

            WebServer.createResponse(jsonArray.byteInputStream())
        } catch (ex: Exception){
            WebServer.createResponse(NanoHTTPD.Response.Status.NOT_FOUND)
        }
    }

}
