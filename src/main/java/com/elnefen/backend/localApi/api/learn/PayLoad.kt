/*
 * Models the answer JSON; AnswerService reads only partialTime from it.
 */
package com.elnefen.backend.localApi.api.learn

class PayLoad(
    val value: Int,
    val time: Int,
    val dontAskAgain: Boolean,
    val partialTime: PartialTime
)
