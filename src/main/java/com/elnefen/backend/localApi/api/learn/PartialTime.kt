/*
 * Holds the two answer timings whose sum counts as answer time in course stats.
 */
package com.elnefen.backend.localApi.api.learn

class PartialTime(val timeToCheck: Int, val timeToGrade: Int)
