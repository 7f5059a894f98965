@file:JvmName("LoggerKt")

package com.elnefen.logging

import timber.log.Timber

const val oF = "offlineFirst"

/** For extension functions and other stuff here */

/** Removes all char in the buffer */
fun StringBuffer.clear() {
    // Deleting from 0 to length empties the buffer while keeping its capacity.
    this.delete(0, this.length)
}

fun loge(tag: String, @Suppress("SameParameterValue") message: String) {
    Timber.tag(tag).d(message)
}
