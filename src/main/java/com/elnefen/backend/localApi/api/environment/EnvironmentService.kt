/*
 * Turns an EnvironmentModel built from the Android context into a logged JSON response; each new
 * instance first calls Logger.started().
 */
package com.elnefen.backend.localApi.api.environment

import android.content.Context

import com.google.gson.GsonBuilder
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer
import com.elnefen.logging.Logger

class EnvironmentService {
    init {
        Logger.started()
    }

    fun environment(context: Context): NanoHTTPD.Response {
        val model = EnvironmentModel(context)

        // Only fields carrying Gson's @Expose annotation reach the JSON.
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

        val response = gson.toJson(model)
        Logger.logResponse(response)
        return WebServer.createResponse(response)
    }
}
