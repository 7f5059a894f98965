/*
 * Persists the endpoint choice through EndpointDao. read turns any exception into a NullEndpoint,
 * so callers always get an Endpoint. save(Endpoint) stores only sets that Endpoints.of recognises
 * and silently skips the rest.
 */
package com.elnefen.appComponents.util.endpoints

import android.content.Context
import com.elnefen.backend.dao.EndpointDao

/**
 * Reads and stores the chosen endpoint in the Endpoint table (as the Endpoints ordinal).
 */
class EndpointSaver(val context: Context) {

    fun read(): Endpoint =
            try {
                EndpointDao().select().endpoint()
            } catch (e: Exception) {
                NullEndpoint()
            }

    fun save(endpoint: Endpoint) {
        Endpoints.of(endpoint)?.let { save(it) }
    }

    fun save(endpoints: Endpoints): Endpoint {
        EndpointDao().insertOrUpdate(endpoints)
        return endpoints.endpoint()
    }
}
