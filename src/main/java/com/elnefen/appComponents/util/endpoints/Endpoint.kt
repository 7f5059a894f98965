/*
 * Contract for the address sets. get(name) returns one address, shortName identifies the set, and
 * isNull() lets callers tell the placeholder apart from a chosen set.
 */
package com.elnefen.appComponents.util.endpoints

/**
 * One set of server addresses. SERVICE (REST base and `service` header) and DOWNLOAD (file base)
 * end in "/", URL (web site) does not; SERVER is the sign-in server, ECOMMERCE the shop API.
 */
interface Endpoint {

    enum class Name { SERVICE, URL, SERVER, ECOMMERCE, DOWNLOAD }

    operator fun get(name: Name): String

    val shortName: String?

    fun isNull(): Boolean
}
