/*
 * Serializable record of one day's date text, disabled flag and repetition count.
 */
package com.elnefen.backend.localApi.api.learn.repetition

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalendarPlanResponse(val date: String, val disabled: Boolean, val repetitions: Int)
