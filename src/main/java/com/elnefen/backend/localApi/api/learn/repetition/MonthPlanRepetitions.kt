/*
 * Serves a user's monthly repetition plan over the local web server, wrapping the JSON from
 * getCalendarPlan in a response.
 */
package com.elnefen.backend.localApi.api.learn.repetition

import com.elnefen.backend.dao.CalendarDao
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer

class MonthPlanRepetitions(private val calendarDao: CalendarDao, private val lcConfigDao: LearnedCoursesConfigurationDao) {

    /**
     * The status is always OK; exceptions from the DAOs are not caught here.
     */
    fun calendarPlan(userId: Int, year: Int, month: Int): NanoHTTPD.Response {
        val json = getCalendarPlan(calendarDao, lcConfigDao, userId, year, month).toJSON()
        return WebServer.createResponseInJSON(NanoHTTPD.Response.Status.OK, json)
    }
}
