/*
 * Holds the ISO-style timestamp pattern, with a colon-separated offset, used by Formatter.
 */
@file:JvmName("FormatterKt")

package com.elnefen.backend.localApi.api.learn

const val PATTERN = "yyyy-MM-dd'T'HH:mm:ssZZ"
