/*
 * Builds per-course learning statistics for one user as of today and returns them as a JSON HTTP
 * response. getStats takes the user id from the request path and passes it to
 * generateLearntCoursesJson. That method queries LearnedCourseDao with the user id and today's day
 * number, then folds each result row into one JSON object. The JSON is encoded as UTF-8 and served
 * with status OK.
 */
package com.elnefen.backend.localApi.learnstats;

import android.database.Cursor;

import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsService {

    private static final String TAG_DONE_NEW_PAGES = "doneNewPages";
    private static final String TAG_DONE_NEW_REPETITIONS = "doneNewRepetitions";
    private static final String TAG_DONE_OLD_REPETITIONS = "doneOldRepetitions";
    private static final String TAG_SCHEDULE_REPETITIONS = "scheduledRepetitions";


    /**
     * Each cursor row becomes one entry keyed by column 0 as text, with columns 1 to 4 mapped to
     * the four counters. Column 2 goes to old repetitions and column 3 to new repetitions, so the
     * column order must match the query. A repeated key replaces the earlier entry, and an empty
     * cursor gives "{}".
     */
    private String generateLearntCoursesJson(int userId) throws JSONException {
        LearnedCourseDao learnedCourseDao = new LearnedCourseDao();
        Cursor cursor = learnedCourseDao.selectStats(userId, getTodayInDays());

        try {
            JSONObject jsonObject = new JSONObject();
            while (cursor.moveToNext()) {
                JSONObject eachObject = new JSONObject();
                eachObject.put(TAG_DONE_NEW_PAGES, cursor.getInt(1));
                eachObject.put(TAG_DONE_OLD_REPETITIONS, cursor.getInt(2));
                eachObject.put(TAG_DONE_NEW_REPETITIONS, cursor.getInt(3));
                eachObject.put(TAG_SCHEDULE_REPETITIONS, cursor.getInt(4));

                jsonObject.put(Integer.toString(cursor.getInt(0)), eachObject);
            }
            return jsonObject.toString();
        } finally {
            // Closing in finally releases the cursor even when a put throws JSONException.
            cursor.close();
        }

    }

    private int getTodayInDays() {
        return DaysConverter.Companion.todayInDays();
    }

    public NanoHTTPD.Response getStats(WebServer.Request request) throws JSONException {
        // The third path segment is the user id; a non-numeric value throws
        // NumberFormatException.
        int userId = Integer.parseInt(request.getSegments().get(2));

        String responseBody = generateLearntCoursesJson(userId);
        ByteArrayInputStream bis = new ByteArrayInputStream(responseBody.getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), bis);
    }

}
