/*
 * Returns one user's daily learning statistics as JSON: the user id comes from the third path
 * segment, the DAO cursor's first row becomes Stats, and Gson serializes it.
 */
package com.elnefen.backend.localApi.learnstats

import android.database.Cursor

import com.google.gson.Gson
import com.elnefen.backend.dao.LearnedCoursesStatsDao
import com.elnefen.localServer.NanoHTTPD
import com.elnefen.localServer.WebServer

class LearnStats {

    fun getDailyStats(request: WebServer.Request) : NanoHTTPD.Response {
        // A non-numeric segment throws here and is not caught in this class.
        val userId = request.segments[2].toInt()
        val stats = getStats(userId)
        val statsInJSON = getStatsInJSON(stats)

        return WebServer.createResponseInJSON(NanoHTTPD.Response.Status.OK, statsInJSON)
    }

    private fun getStats(userId: Int) : Stats {
        val learnedStatsSelectCursor = LearnedCoursesStatsDao().selectDailyLearnStats(userId)

        return learnedStatsSelectCursor.toStats()
    }

    private fun getStatsInJSON(stats: Stats): String {
        return Gson().toJson(stats)
    }

    private fun Cursor.toStats() : Stats {

        this.moveToFirst()

        // Columns are read by position, so the query must return learn count, learn time,
        // repetition count and repetition time in that order.
        val stats = Stats(this.getInt(0), this.getLong(1), this.getInt(2), this.getLong(3))
        close()
        return stats
    }
}
