/*
 * Carries the interval before and after an answer, serialized to JSON by toJSON.
 */
package com.elnefen.backend.localApi.api.learn

class Response(oldInterval: Int?, newInterval: Int?) {

    val oldInterval: Int?
    val newInterval: Int?

    init {
        this.oldInterval = oldInterval
        this.newInterval = newInterval
    }
}
