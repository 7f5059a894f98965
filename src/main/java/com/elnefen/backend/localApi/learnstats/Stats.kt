/*
 * Holds one user's daily learn and repetition page counts and times.
 */
package com.elnefen.backend.localApi.learnstats

data class Stats(val learnPagesCounter: Int,
                 val learnPagesTime: Long,
                 val repetitionPagesCounter: Int,
                 val repetitionPagesTime: Long)
