/*
 * Serves one day's learning statistics for a user and course from the local database.
 * getLearntStatByDay parses the ids and the calendar date from the path and hands them to
 * generateLearntStatByDayJson. That method turns the date into a day number with DaysConverter and
 * looks the row up through LearnedCoursesStatsDao. When nothing is stored it falls back to an
 * all-zero entity, then writes the fields as a flat JSON object. The reply is 200 with that JSON
 * unless path parsing, date building or the lookup throws.
 */
package com.elnefen.backend.localApi.learnstats;

import com.elnefen.backend.dao.LearnedCoursesStatsDao;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class LearnStatsByDayService {
    /**
     * JSON keys of the reply; each names the entity field it carries and is written once in
     * generateLearntStatByDayJson.
     */
    private static final String TAG_COURSE_ID = "courseId";
    private static final String TAG_DAY = "day";
    private static final String TAG_DONE_LAPSES = "doneLapses";
    private static final String TAG_DONE_NEW_EXERCISES = "doneNewExercises";
    private static final String TAG_DONE_NEW_PAGES = "doneNewPages";
    private static final String TAG_DONE_NEW_REPETITIONS = "doneNewRepetitions";
    private static final String TAG_DONE_OLD_REPETITIONS = "doneOldRepetitions";
    private static final String TAG_INTRODUCED_PAGES = "introducedPages";
    private static final String TAG_INTRODUCED_REPETITIONS = "introducedRepetitions";
    private static final String TAG_LEARN_PAGES_COUNTER = "learnPagesCounter";
    private static final String TAG_LEARN_PAGES_TIME = "learnPagesTime";
    private static final String TAG_REPETITION_PAGES_COUNTER = "repetitionPagesCounter";
    private static final String TAG_REPETITION_PAGES_TIME = "repetitionPagesTime";
    private static final String TAG_SCHEDULED_REPETITIONS = "scheduledRepetitions";
    private static final String TAG_USER_ID = "userId";

    public LearnStatsByDayService() {
    }

    /**
     * Takes courseId before userId, the reverse of LearnStatsByDayEntity.initByDef's order.
     */
    private JSONObject generateLearntStatByDayJson(Integer courseId, Integer userId, Integer year, Integer month, Integer day) {
        // Midnight in the JVM's default time zone; Joda rejects an impossible date such as month
        // 13 or a thirty-first of a thirty-day month with IllegalFieldValueException.
        DateTime dateTime = new DateTime(year, month, day, 0 ,0 ,0);
        Integer dayNumber = DaysConverter.Companion.toDays(dateTime);
        LearnedCoursesStatsDao statsDao = new LearnedCoursesStatsDao();
        LearnStatsByDayEntity results = statsDao.select(userId, courseId, dayNumber);
        // A null from select means no row for that user, course and day; the reply then still
        // carries the keys, with every counter 0, instead of an error.
        if (results == null) {
            results = new LearnStatsByDayEntity();
            results.initByDef(userId, courseId, dayNumber);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TAG_COURSE_ID, results.getCourseId());
            jsonObject.put(TAG_DAY, results.getDay());
            jsonObject.put(TAG_DONE_LAPSES, results.getDoneLapses());
            jsonObject.put(TAG_DONE_NEW_EXERCISES, results.getDoneNewExercises());
            jsonObject.put(TAG_DONE_NEW_PAGES, results.getDoneNewPages());
            jsonObject.put(TAG_DONE_NEW_REPETITIONS, results.getDoneNewRepetitions());
            jsonObject.put(TAG_DONE_OLD_REPETITIONS, results.getDoneOldRepetitions());
            jsonObject.put(TAG_INTRODUCED_PAGES, results.getIntroducedPages());
            jsonObject.put(TAG_INTRODUCED_REPETITIONS, results.getIntroducedRepetitions());
            jsonObject.put(TAG_LEARN_PAGES_COUNTER, results.getLearnPagesCounter());
            jsonObject.put(TAG_LEARN_PAGES_TIME, results.getLearnPagesTime());
            jsonObject.put(TAG_REPETITION_PAGES_COUNTER, results.getRepetitionPagesCounter());
            jsonObject.put(TAG_REPETITION_PAGES_TIME, results.getRepetitionPagesTime());
            jsonObject.put(TAG_SCHEDULED_REPETITIONS, results.getScheduledRepetitions());
            jsonObject.put(TAG_USER_ID, results.getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Path segments 2, 4, 6, 7 and 8 hold user id, course id, year, month and day; a bad segment
     * throws.
     */
    public NanoHTTPD.Response getLearntStatByDay(WebServer.Request request){
        List<String> pathSegments = request.getSegments();
        Integer userId = Integer.parseInt(pathSegments.get(2));
        Integer courseId = Integer.parseInt(pathSegments.get(4));
        // Year, month and day go to DateTime unchecked; month is 1-based, as Joda expects.
        Integer year = Integer.parseInt(pathSegments.get(6));
        Integer month = Integer.parseInt(pathSegments.get(7));
        Integer day = Integer.parseInt(pathSegments.get(8));
        JSONObject jsonObject = generateLearntStatByDayJson(courseId, userId, year, month, day);
        String jsonString = jsonObject.toString();
        // createResponse takes a body stream here, so the JSON text is encoded as UTF-8 bytes and
        // wrapped in one.
        InputStream targetStream = new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8));
        return  WebServer.createResponse(NanoHTTPD.Response.Status.OK,
                WebServer.MIME_TYPES.get("json"), targetStream);
    }
}
