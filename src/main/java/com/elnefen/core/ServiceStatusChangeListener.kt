/*
 * Callback for server availability changes, reported as either OK or NOT_AVAILABLE.
 */
package com.elnefen.core

interface ServiceStatusChangeListener {
    enum class Status {
        OK, NOT_AVAILABLE
    }

    fun serviceAvailabilityChanged(status: Status)
}
