/*
 * Answers a local HTTP request with a JSON object holding three counts for one user and course:
 * doneReps, limit and number. getNumber parses the ids from the path, takes today's day number
 * from DaysConverter and hands all three to generateNumberJson. That method reads each value from
 * its own DAO and stages the values in a NumberEntity before copying them into the JSON. The body
 * goes back as UTF-8 JSON with status OK.
 */
package com.elnefen.backend.localApi.api.learn.number;

import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.dao.LearnedCoursesStatsDao;
import com.elnefen.backend.dao.RepetitionDao;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.localServer.NanoHTTPD.Response;
import com.elnefen.localServer.WebServer;
import com.elnefen.localServer.WebServer.Request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NumberService {

    /**
     * Each call builds fresh DAO instances, so nothing is shared between requests. If a put
     * throws, the exception is printed and the partly filled object is still returned.
     */
    private JSONObject generateNumberJson(int userId, int courseId, int today) {
        JSONObject json = new JSONObject();

        // The limit is the user's largest daily repetitions setting.
        int doneReps = new LearnedCoursesStatsDao().doneReps(userId, courseId);
        int limit = new LearnedCoursesConfigurationDao().selectMaxLimit(userId);
        // The argument order here is courseId then userId, unlike the two calls above.
        int number = new RepetitionDao().selectRepsNumberToday(courseId, userId, today);

        NumberEntity numberEntity = new NumberEntity();
        
        numberEntity.setDoneReps(doneReps);
        numberEntity.setLimit(limit);
        numberEntity.setNumber(number);

        try {
            json.put("doneReps", numberEntity.getDoneReps());
            json.put("limit", numberEntity.getLimit());
            json.put("number", numberEntity.getNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    private int getTodayInDays() {
        return DaysConverter.Companion.todayInDays();
    }

    public Response getNumber(Request request) {
        List<String> segments = request.getSegments();
        // Indices 2 and 4 hold the user and course ids. A missing segment throws
        // IndexOutOfBoundsException and a non-numeric one throws NumberFormatException; neither is
        // caught here.
        int userId = Integer.parseInt(segments.get(2));
        int courseId = Integer.parseInt(segments.get(4));
        int today = getTodayInDays();

        JSONObject json = generateNumberJson(userId, courseId, today);
        String jsonString = json.toString();

        InputStream stream = new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(
                Response.Status.OK,
                WebServer.MIME_TYPES.get("json"),
                stream
        );
    }

}
