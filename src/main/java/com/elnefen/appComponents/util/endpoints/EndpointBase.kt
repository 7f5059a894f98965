/*
 * Base for the fixed address sets; subclasses only pass a short name and the map from addresses().
 * get reads the override property on every call, so setting or clearing it takes effect without
 * rebuilding any endpoint.
 */
package com.elnefen.appComponents.util.endpoints

/**
 * Endpoint built from fixed addresses. When the system property `elnefen.server` holds a base URL
 * (e.g. http://127.0.0.1:8091/), every address is derived from that base instead, so runs and
 * tests talk to the replacement server on this machine.
 */
abstract class EndpointBase(
        override val shortName: String?,
        private val addresses: Map<Endpoint.Name, String>
) : Endpoint {

    override operator fun get(name: Endpoint.Name): String {
        val base = System.getProperty(SERVER_PROPERTY)
        // addresses() always fills all five names, so getValue finds each one when no override is
        // set.
        if (base.isNullOrBlank()) return addresses.getValue(name)
        // A property value ending in ":8091" with no slash gets one appended here. URL then drops
        // it again, and SERVER becomes the root plus "sso/".
        val root = if (base.endsWith("/")) base else "$base/"
        return when (name) {
            Endpoint.Name.SERVICE, Endpoint.Name.DOWNLOAD -> root
            Endpoint.Name.URL -> root.dropLast(1)
            Endpoint.Name.SERVER -> root + "sso/"
            Endpoint.Name.ECOMMERCE -> root + "ecommerce/"
        }
    }

    override fun isNull(): Boolean = false

    companion object {
        const val SERVER_PROPERTY = "elnefen.server"

        fun addresses(service: String, url: String, server: String, ecommerce: String, download: String) =
                mapOf(Endpoint.Name.SERVICE to service,
                        Endpoint.Name.URL to url,
                        Endpoint.Name.SERVER to server,
                        Endpoint.Name.ECOMMERCE to ecommerce,
                        Endpoint.Name.DOWNLOAD to download)
    }
}
