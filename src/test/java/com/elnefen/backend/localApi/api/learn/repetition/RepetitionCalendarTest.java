/*
 * Tests the repetition calendar and the month plan through the local API after one page is learnt.
 * learnTheExercise signs in, adds the sample course, answers the exercise page and fills the user
 * and id fields, so each test must call it first. The due day is the current time plus the
 * interval the answer returns. planned fetches that day's month plan and looks up the entry for a
 * date. One test switches the due day off and on again; the other reruns the check with the
 * default zones moved west of UTC and restores them afterwards.
 */
package com.elnefen.backend.localApi.api.learn.repetition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.TimeZone;

/**
 * The calendar of repetitions and the month plan over the local API, with a day switched off.
 */
public class RepetitionCalendarTest extends AppTestCase {

    /** The sample course's exercise page. */
    private static final int EXERCISE = 6;

    /**
     * Both fields are filled only by learnTheExercise and are read by planned and the tests.
     */
    private int user;
    private int id;

    private static String ymd(DateTime date) {
        // Months and days are not zero-padded, so the fifth of March of year Y gives "Y/3/5", the
        // form the calendar URLs take.
        return date.getYear() + "/" + date.getMonthOfYear() + "/" + date.getDayOfMonth();
    }

    /** The month plan's entry for the date. */
    private JSONObject planned(DateTime date) throws Exception {
        JSONArray plan = call("GET", "api/users/" + user + "/courses/calendar/plan/" + date.getYear() + "/" + date.getMonthOfYear(), null).array();
        // Plan entries key their dates as zero-padded day-month-year, unlike the URL form that ymd
        // builds.
        String key = date.toString("dd-MM-yyyy");
        for (int i = 0; i < plan.length(); i++) {
            if (plan.getJSONObject(i).getString("date").equals(key)) {
                return plan.getJSONObject(i);
            }
        }
        // A missing date fails the test and names both the key and the whole plan.
        throw new AssertionError(key + " not in " + plan);
    }

    /** Signs in, learns the sample course's exercise and returns the day it is due. */
    private DateTime learnTheExercise() throws Exception {
        user = signIn();
        id = addSampleCourse(user);
        Reply answer = call("PUT", "api/users/" + user + "/courses/" + id + "/pages/" + EXERCISE + "/answer?mode=new_material",
                "{\"value\":5,\"time\":3,\"dontAskAgain\":false,\"partialTime\":{\"timeToCheck\":1,\"timeToGrade\":2}}");
        assertEquals(answer.toString(), 200, answer.status);
        // The interval counts days from now; the check below requires at least one, so the due day
        // is never today.
        int interval = answer.json().getInt("newInterval");
        assertTrue(answer.toString(), interval >= 1);
        return new DateTime().plusDays(interval);
    }

    @Test
    public void learntPageIsInTheCalendarAndThePlanAndMovesOffASwitchedOffDay() throws Exception {
        DateTime due = learnTheExercise();

        JSONObject courseDay = call("GET", "api/users/" + user + "/courses/" + id + "/calendar/" + ymd(due), null).array().getJSONObject(0);
        assertEquals(due.getDayOfMonth(), courseDay.getInt("day"));
        assertEquals(due.getMonthOfYear(), courseDay.getInt("month"));
        assertEquals(1, courseDay.getInt("count"));
        JSONObject anyCourseDay = call("GET", "api/users/" + user + "/courses/calendar/" + ymd(due), null).array().getJSONObject(0);
        assertEquals(due.getDayOfMonth(), anyCourseDay.getInt("day"));
        assertEquals(1, anyCourseDay.getInt("count"));
        assertEquals(1, planned(due).getInt("repetitions"));

        // DELETE switches the day off for every course (code 77), PUT switches it on again (76).
        String day = "api/users/" + user + "/courses/calendar/days/" + ymd(due);
        assertEquals(200, call("DELETE", day, null).status);
        assertTrue(planned(due).getBoolean("disabled"));
        assertEquals(0, planned(due).getInt("repetitions"));
        // With its day switched off, the repetition is counted on the next day instead.
        assertEquals(1, planned(due.plusDays(1)).getInt("repetitions"));

        assertEquals(200, call("PUT", day, "").status);
        assertEquals(false, planned(due).getBoolean("disabled"));
        assertEquals(1, planned(due).getInt("repetitions"));
    }

    @Test
    public void theCalendarShowsTheDueDayWestOfUtc() throws Exception {
        // Both the JDK and Joda-Time default zones are saved because the code under test may read
        // either; the finally block restores both so other tests keep the old zone.
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        try {
            DateTime due = learnTheExercise();

            JSONObject courseDay = call("GET", "api/users/" + user + "/courses/" + id + "/calendar/" + ymd(due), null).array().getJSONObject(0);
            assertEquals(due.getDayOfMonth(), courseDay.getInt("day"));
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }
}
