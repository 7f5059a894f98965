/*
 * Holds Gson serialization for Response and the algorithm version stamped on stats.
 */
@file:JvmName("AnswerServiceKt")

package com.elnefen.backend.localApi.api.learn

import com.google.gson.Gson

fun Response.toJSON(): String {
    return Gson().toJson(this)
}

const val ALGORITHM_VERSION = 8
