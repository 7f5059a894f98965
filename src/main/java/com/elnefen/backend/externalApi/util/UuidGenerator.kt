/*
 * Draws one random UUID when built; generateUUID returns its same text on every call.
 */
package com.elnefen.backend.externalApi.util

import java.util.UUID

class UuidGenerator() {
    val uuid:            UUID = UUID.randomUUID()
    fun generateUUID(): String = uuid.toString()
}
