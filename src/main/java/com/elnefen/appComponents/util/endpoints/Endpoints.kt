/*
 * Links the two production sets to stored constants. endpoint() builds a new instance on every
 * call, and of() maps back by class, so test sets and NullEndpoint give null.
 */
package com.elnefen.appComponents.util.endpoints

/**
 * Stored by EndpointDao as the ordinal, so new constants go at the end.
 */
enum class Endpoints(private val create: () -> EndpointBase) {
    eu(::ProductionEUEndpoint),
    cn(::ProductionChinaEndpoint);

    fun endpoint(): Endpoint = create()

    companion object {
        fun of(endpoint: Endpoint): Endpoints? = when (endpoint) {
            is ProductionEUEndpoint -> eu
            is ProductionChinaEndpoint -> cn
            else -> null
        }
    }
}
