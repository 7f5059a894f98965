/*
 * Placeholder whose get delegates to one EU instance, so the override property still applies. A
 * null shortName and isNull true mark it as unchosen.
 */
package com.elnefen.appComponents.util.endpoints

/**
 * Stands for "no endpoint chosen yet". Its addresses are the EU ones, so a client built before the
 * choice still gets a valid base URL.
 */
class NullEndpoint : Endpoint {

    private val fallback = ProductionEUEndpoint()

    override operator fun get(name: Endpoint.Name): String = fallback[name]

    override val shortName: String? = null

    override fun isNull(): Boolean = true
}
