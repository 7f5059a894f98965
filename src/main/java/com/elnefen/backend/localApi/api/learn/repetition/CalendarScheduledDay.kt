/*
 * Plain holder pairing a user, course and calendar date with a count.
 */
package com.elnefen.backend.localApi.api.learn.repetition

class CalendarScheduledDay(val userId: Int, val courseId: Int, val year: Int, val month: Int, val day: Int, val count: Int)
