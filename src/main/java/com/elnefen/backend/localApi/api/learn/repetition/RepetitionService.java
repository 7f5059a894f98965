/*
 * Serves the repetition endpoints of the local web server: calendar views, a monthly plan, counts,
 * the list of due repetitions, tag pages and enabling or disabling a day. Most handlers parse
 * positional ids and dates from the request path segments, query a freshly created DAO, turn the
 * result into a JSON string and wrap its UTF-8 bytes in an OK response. Days are exchanged as day
 * numbers from DaysConverter. The Context is kept only to build the UserActionTracker used when
 * repetitions are opened.
 */
package com.elnefen.backend.localApi.api.learn.repetition;

import android.content.Context;

import com.google.gson.Gson;
import com.elnefen.backend.dao.CalendarDao;
import com.elnefen.backend.dao.CalendarDayDao;
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.dao.RepetitionDao;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.localServer.NanoHTTPD.Response;
import com.elnefen.localServer.WebServer;
import com.elnefen.localServer.WebServer.Request;
import com.elnefen.logging.UserActionTracker;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class RepetitionService {

    private Context context;

    public RepetitionService(Context context) {
        this.context = context;
    }

    /**
     * Gson serializes the list by reflection over the CalendarScheduledDay fields, unlike the
     * org.json path used by the other handlers.
     */
    private String convertToJSON(List<CalendarScheduledDay> result) {
        Gson gson = new Gson();
        return gson.toJson(result);
    }

    /**
     * A repetition whose toJSON throws is printed and skipped, so the array can be shorter than
     * the list. The order of the list is kept.
     */
    private String generateJsonString(LinkedList<Repetition> repetitions) {
        JSONArray response = new JSONArray();

        for (Repetition repetition : repetitions) {

            JSONObject json = null;
            try {
                json = repetition.toJSON();
                response.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return response.toString();
    }


    /**
     * Builds midnight of the given date in the default time zone before converting it. Joda months
     * are 1-based, so month 1 is January.
     */
    private int getDateInDays(int year, int month, int day) {
        return DaysConverter.Companion.toDays(new DateTime(year, month, day, 0, 0));
    }

    private int getTodayInDays() {
        return DaysConverter.Companion.todayInDays();
    }

    public Response calendar(Request request) {
        List<String> segments = request.getSegments();

        // Segments 2, 4, 6, 7 and 8 hold the user, course, year, month and the day passed on as
        // today. Parse failures propagate uncaught.
        int userId = Integer.parseInt(segments.get(2));
        int courseId = Integer.parseInt(segments.get(4));
        int year = Integer.parseInt(segments.get(6));
        int month = Integer.parseInt(segments.get(7));
        int today = Integer.parseInt(segments.get(8));

        CalendarDao calendarDao = new CalendarDao();

        String responseString = calendarDao.getMonth(year, month, today, courseId, userId).toJSONString();

        InputStream stream = new ByteArrayInputStream(responseString.getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(
                Response.Status.OK,
                WebServer.MIME_TYPES.get("json"),
                stream
        );
    }

    public Response calendarCourses(Request request) {

        List<String> segments = request.getSegments();
        Timber.d("algfix: segments: %s", segments);
        int userId = Integer.parseInt(segments.get(2));
        // This route has no course id, so the year, month and day sit at indices 5 to 7.
        int year = Integer.parseInt(segments.get(5));
        int month = Integer.parseInt(segments.get(6));
        int today = Integer.parseInt(segments.get(7));

        CalendarDao calendarDao = new CalendarDao();

        List<CalendarScheduledDay> pageList = calendarDao.getMonthForAllCourses(userId, year, month);
        String responseString = convertToJSON(pageList);
        Timber.d("algfix: response: %s", responseString);

        InputStream stream = new ByteArrayInputStream(responseString.getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(
                Response.Status.OK,
                WebServer.MIME_TYPES.get("json"),
                stream
        );
    }

    public Response calendarPlan(Request request) {
        List<String> segments = request.getSegments();

        int userId = Integer.parseInt(segments.get(2));
        // Year and month are at indices 6 and 7, one place later than in calendarCourses.
        // MonthPlanRepetitions builds the whole response from the two DAOs.
        int year = Integer.parseInt(segments.get(6));
        int month = Integer.parseInt(segments.get(7));

        CalendarDao calendarDao = new CalendarDao();
        LearnedCoursesConfigurationDao learnedCoursesConfigurationDao = new LearnedCoursesConfigurationDao();

        MonthPlanRepetitions monthPlanRepetitions = new MonthPlanRepetitions(calendarDao, learnedCoursesConfigurationDao);
        return monthPlanRepetitions.calendarPlan(userId, year, month);
    }

    /**
     * Takes the ids directly instead of a Request. The output carries only the count.
     */
    public Response number(int userId, int courseId) {

        CalendarDao calendarDao = new CalendarDao();

        NumberOfRepetitionsAndDrills number = calendarDao.getNumber(userId, courseId);
        String responseString = number.toJSONString();

        InputStream stream = new ByteArrayInputStream(responseString.getBytes(StandardCharsets.UTF_8));
        return WebServer.createResponse(
                Response.Status.OK,
                WebServer.MIME_TYPES.get("json"),
                stream
        );
    }

    public Response repetitions(Request request) {
        List<String> segments = request.getSegments();
        int userId = Integer.parseInt(segments.get(2));
        int courseId = Integer.parseInt(segments.get(4));

        UserActionTracker userActionTracker = new UserActionTracker(context);
        // Records the opening before the query runs, so it is logged even if the query or sorting
        // later fails.
        userActionTracker.openedReps();

        int today = getTodayInDays();

        Map<String, ?> parameters = request.getParameters();

        // If the parameter is absent, the value is null, and the shuffle check below dereferences
        // it with a NullPointerException unless the DAO fails first.
        String sortBy = (String) parameters.get("sortBy");

        LinkedList<Repetition> repetitions = new RepetitionDao()
                .select(courseId, userId, today, sortBy);

        // For "shuffle" the list from the DAO is permuted randomly in place. Any other value keeps
        // the order the DAO returned.
        if (sortBy.equalsIgnoreCase("shuffle")) {
            Collections.shuffle(repetitions);
        }

        String response = generateJsonString(repetitions);

        InputStream stream = new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(
                Response.Status.OK,
                WebServer.MIME_TYPES.get("json"),
                stream
        );
    }

    /**
     * Returns an empty JSON body with OK when the DAO reports success, and INTERNAL_ERROR
     * otherwise. The inputs and the outcome are logged at debug level.
     */
    public Response switchRepetitionsForDay(Request request, boolean disable) {
        List<String> segments = request.getSegments();
        int userId = Integer.parseInt(segments.get(2));

        int year = Integer.parseInt(segments.get(6));
        int month = Integer.parseInt(segments.get(7));
        int day = Integer.parseInt(segments.get(8));

        int daysDate = getDateInDays(year, month, day);

        Timber.d("repfix: segments %s dateInDays %s, disable? %s", segments, daysDate, disable);

        // disable selects between disabling and re-enabling the day.
        boolean success = new CalendarDayDao().setDayDisabledForAllCourses(userId, daysDate, disable);

        if (success) {
            Timber.d("repfix: Success!");
            return WebServer.createResponseInJSON(Response.Status.OK, "");
        } else {
            Timber.d("repfix: Failure!");
            return WebServer.createResponseInJSON(Response.Status.INTERNAL_ERROR, "");
        }
    }

    /**
     * The parameters arrive already parsed. PageDao takes them in the order page, courseId,
     * userId, size, limit, which differs from this method's order.
     */
    public Response tags(int size, int page, int courseId, int userId, int limit) {
        PageDao pageDao = new PageDao();

        String response = pageDao.selectTagCollection(page, courseId, userId, size, limit).toJSONString();

        InputStream stream = new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));

        return WebServer.createResponse(
                Response.Status.OK,
                WebServer.MIME_TYPES.get("json"),
                stream
        );
    }
}
