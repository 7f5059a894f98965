/*
 * Serves a user's learning statistics over the local server in two ways. getLearnStats proxies to
 * the remote API through the injected ApiInterface, with or without a date range, and relays the
 * remote status code and body text as JSON. getLearnStatsWithNoParameters instead reads the local
 * database through LearnedCoursesStatsDao. It builds a LearnStatsEntity in
 * generateLearntCoursesJson and writes it as a flat JSON object. The constructor has the Dagger
 * component fill api, so the field is set before either handler can run.
 */
package com.elnefen.backend.localApi.learnstats;

import android.database.Cursor;

import com.elnefen.backend.dao.LearnedCoursesStatsDao;
import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.core.Core;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

public class LearnStatsService {
    /**
     * JSON keys of the local reply, one per LearnStatsEntity field.
     */
    private static final String TAG_DATE = "date";
    private static final String TAG_DATE_STRING = "dateString";
    private static final String TAG_DAYS = "days";
    private static final String TAG_DONE_LAPSES = "doneLapses";
    private static final String TAG_DONE_NEW_EXERCISES = "doneNewExercises";
    private static final String TAG_DONE_NEW_PAGES = "doneNewPages";
    private static final String TAG_DONE_NEW_REPETITIONS = "doneNewRepetitions";
    private static final String TAG_DONE_OLD_REPETITIONS = "doneOldRepetitions";
    private static final String TAG_INTRODUCED_PAGES = "introducedPages";
    private static final String TAG_INTRODUCED_REPETITIONS = "introducedRepetitions";
    private static final String TAG_LEARN_PAGES_COUNTER = "learnPagesCounter";
    private static final String TAG_LEARN_PAGES_TIME = "learnPagesTime";
    private static final String TAG_LEARN_STREAK = "learnStreak";
    private static final String TAG_PLANNED_REPETITIONS = "plannedRepetitions";
    private static final String TAG_REPETITION_PAGES_COUNTER = "repetitionPagesCounter";
    private static final String TAG_REPETITION_PAGES_TIME = "repetitionPagesTime";
    private static final String TAG_SCHEDULED_REPETITIONS = "scheduledRepetitions";

    /**
     * Set by the constructor through LearnStatsService_MembersInjector, using the ApiInterface
     * bound under the name "no-zip"; it stays package-visible so the injector can assign it.
     */
    @Inject
    @Named("no-zip")
    ApiInterface api;

    public LearnStatsService() {
        Core.getInstance().basicComponent().inject(this);
    }

    /**
     * Cursor columns 0 to 5 are read as days, learn page count, learn page time, repetition page
     * count, repetition page time and planned repetitions.
     */
    private String generateLearntCoursesJson(Integer userId) throws JSONException {
        LearnedCoursesStatsDao statsDao = new LearnedCoursesStatsDao();
        Cursor cursor = statsDao.selectLeanrStats(userId);

        LearnStatsEntity results = new LearnStatsEntity();
        results.initLearnStatsEntity();

        // Rows with days 0 or less are skipped, and each kept row replaces results entirely, so
        // only the last kept row reaches the JSON. For example, rows with days 3, 0, 5 leave the
        // entity built from the days-5 row. With no kept row, the zeroed entity from above is
        // written.
        while (cursor.moveToNext()) {
            Integer days = cursor.getInt(0);
            if (days <= 0 ) {
                continue;
            }

            // A row record sets only six fields; the others keep their zeroed defaults.
            results = new LearnStatsEntity();
            results.initLearnStatsEntity();
            results.setDays(days);
            results.setLearnPagesCounter(cursor.getInt(1));
            results.setLearnPagesTime(cursor.getLong(2));
            results.setRepetitionPagesCounter(cursor.getInt(3));
            results.setRepetitionPagesTime(cursor.getLong(4));
            results.setPlannedRepetitions(cursor.getInt(5));
        }
        // Closed before the JSON is built, since only results is needed from here on.
        cursor.close();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(TAG_DATE, results.getDate());
        // dateString is null here, and put with a null value removes the key, so the reply has no
        // dateString entry while date is written as 0.
        jsonObject.put(TAG_DATE_STRING, results.getDateString());
        jsonObject.put(TAG_DAYS, results.getDays());
        jsonObject.put(TAG_DONE_LAPSES, results.getDoneLapses());
        jsonObject.put(TAG_DONE_NEW_EXERCISES, results.getDoneNewExercises());
        jsonObject.put(TAG_DONE_NEW_PAGES, results.getDoneNewPages());
        jsonObject.put(TAG_DONE_NEW_REPETITIONS, results.getDoneNewRepetitions());
        jsonObject.put(TAG_DONE_OLD_REPETITIONS, results.getDoneOldRepetitions());
        jsonObject.put(TAG_INTRODUCED_PAGES, results.getIntroducedPages());
        jsonObject.put(TAG_INTRODUCED_REPETITIONS, results.getIntroducedRepetitions());
        jsonObject.put(TAG_LEARN_PAGES_COUNTER, results.getLearnPagesCounter());
        jsonObject.put(TAG_LEARN_PAGES_TIME, results.getLearnPagesTime());
        jsonObject.put(TAG_LEARN_STREAK, results.getLearnStreak());
        jsonObject.put(TAG_PLANNED_REPETITIONS, results.getPlannedRepetitions());
        jsonObject.put(TAG_REPETITION_PAGES_COUNTER, results.getRepetitionPagesCounter());
        jsonObject.put(TAG_REPETITION_PAGES_TIME, results.getRepetitionPagesTime());
        jsonObject.put(TAG_SCHEDULED_REPETITIONS, results.getScheduledRepetitions());
        return jsonObject.toString();
    }

    /**
     * The user id is path segment 3; a non-numeric one throws NumberFormatException. execute() and
     * body.string() may throw IOException on network or read failure, and both propagate to the
     * caller.
     */
    public NanoHTTPD.Response getLearnStats(WebServer.Request request) throws IOException {
        List<String> segments = request.getSegments();
        int userId = Integer.parseInt(segments.get(3));
        String dateFrom = request.getParameters().get("dateFrom");
        String dateTo   = request.getParameters().get("dateTo");
        String statsType= request.getParameters().get("statsType");

        Response<ResponseBody> responseRetrofit ;
        String rcvdData = "";
        ResponseBody body;

        // without dateFrom the stats are requested without any date range
        if(dateFrom == null) {
            // execute() runs the call synchronously on the current thread.
            responseRetrofit = api.getLearnStats(String.valueOf(userId)).execute();
            body = responseRetrofit.body();
            // Retrofit leaves body() null for a non-2xx response, so rcvdData stays empty and the
            // reply carries the remote status with an empty body; errorBody() is not read.
            if(body != null) {
                rcvdData = body.string();
            }
            Timber.d("newstats: rcvd response from the server: %s", rcvdData);
            // fromInt maps the remote code, for example 401, onto the matching NanoHTTPD status.
            return WebServer.createResponseInJSON(NanoHTTPD.Response.Status.fromInt(responseRetrofit.code()), rcvdData);
        }

        Timber.d("newstats: request rcvd with userId %s dateFrom: %s, dateTo: %s, statsType: %s", userId, dateFrom, dateTo, statsType);
        // dateTo and statsType are forwarded as given, even when null; only dateFrom decides which
        // overload is called.
        responseRetrofit = api.getLearnStats(String.valueOf(userId), dateFrom, dateTo, statsType).execute();
        body = responseRetrofit.body();
        // Logs the ResponseBody object itself; string() below reads and closes the body, so it is
        // called once and the text is kept in rcvdData.
        Timber.d("newstats: rcvd responsebody from the server: %s", body);
        if(body != null) {
            rcvdData = body.string();
        }
        Timber.d("newstats: rcvd response from the server: %s", rcvdData);
        return WebServer.createResponseInJSON(NanoHTTPD.Response.Status.fromInt(responseRetrofit.code()), rcvdData);
    }

    /**
     * Reads only the local database and ignores every query parameter; a non-numeric segment 3
     * throws NumberFormatException.
     */
    public NanoHTTPD.Response getLearnStatsWithNoParameters(WebServer.Request request) throws UnsupportedEncodingException, JSONException {
        List<String> pathSegments = request.getSegments();
        Integer userId = Integer.parseInt(pathSegments.get(3));
        String jsonString = generateLearntCoursesJson(userId);
        InputStream targetStream = new ByteArrayInputStream(jsonString.getBytes("UTF-8"));
        return  WebServer.createResponse(NanoHTTPD.Response.Status.OK,
                WebServer.MIME_TYPES.get("json"), targetStream);
    }
}
