/*
 * Tests learning statistics from two sources. The server counts the history uploaded by
 * synchronization, and the local per-day rows count answers given on this device. Each test signs
 * in, adds the sample course and answers page 6 with the answer builder. The server test resets
 * the course at the end because the server's data carries over to later tests. The local test
 * checks that a reset clears the daily counters and the repetition count.
 */
package com.elnefen.backend.localApi.learnstats;

import static org.junit.Assert.assertEquals;

import com.elnefen.AppTestCase;
import com.elnefen.backend.localApi.utils.DaysConverter;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Learning statistics: from the server, which counts the history the app uploads, and from the
 * local per-day stats rows, which count the answers given here.
 */
public class LearnStatsTest extends AppTestCase {

    private int user;

    private static String answer(int grade, int timeToCheck, int timeToGrade) {
        // The time field is always 0; only the partial times carry the durations, whose sum is the
        // page time counted below.
        return "{\"value\":" + grade + ",\"time\":0,\"dontAskAgain\":false,\"partialTime\":{\"timeToCheck\":"
                + timeToCheck + ",\"timeToGrade\":" + timeToGrade + "}}";
    }

    @Test
    public void serverStatsCountThePageLearntHere() throws Exception {
        user = signIn();
        String course = "api/users/" + user + "/courses/" + addSampleCourse(user);
        call("PUT", course + "/pages/6/answer?mode=new_material", answer(5, 1, 2));
        // The synchronization uploads the answer history so the server can count it for today.
        assertEquals(200, call("POST", course + "/synchronization?mode=normal&async=false", "").status);

        String today = new DateTime().toString("yyyy-MM-dd");
        Reply stats = call("GET", "api/v2/users/" + user + "/learnStats?dateFrom=" + today + "&dateTo=" + today + "&statsType=daily", null);
        assertEquals(stats.toString(), 200, stats.status);
        assertEquals(1, stats.json().getInt("learnPagesCounter"));
        assertEquals(1, stats.json().getInt("doneNewPages"));
        // The server keeps its data for the next tests: leave no learning there.
        assertEquals(200, call("POST", "api/users/" + user + "/learntCourses/" + SAMPLE_GUID + "/reset", "").status);
    }

    @Test
    public void localStatsCountTodaysAnswersUntilTheCourseIsReset() throws Exception {
        user = signIn();
        int id = addSampleCourse(user);
        String course = "api/users/" + user + "/courses/" + id;
        // The exercise page learnt, then repeated and forgotten.
        assertEquals(200, call("PUT", course + "/pages/6/answer?mode=new_material", answer(5, 1, 2)).status);
        // A grade of 1 in repetitions mode counts as both an old repetition and a lapse in the
        // day's stats.
        assertEquals(200, call("PUT", course + "/pages/6/answer?mode=repetitions", answer(1, 2, 2)).status);

        DateTime now = new DateTime();
        String today = course + "/learnStats/" + now.getYear() + "/" + now.getMonthOfYear() + "/" + now.getDayOfMonth();
        JSONObject day = call("GET", today, null).json();
        // The day is reported as the number DaysConverter gives for today.
        assertEquals(DaysConverter.todayInDays(), day.getInt("day"));
        assertEquals(1, day.getInt("doneNewPages"));
        assertEquals(1, day.getInt("doneNewExercises"));
        assertEquals(1, day.getInt("doneNewRepetitions"));
        assertEquals(1, day.getInt("doneOldRepetitions"));
        assertEquals(1, day.getInt("doneLapses"));
        JSONObject perCourse = call("GET", "api/users/" + user + "/stats", null).json().getJSONObject(String.valueOf(id));
        assertEquals(1, perCourse.getInt("doneNewPages"));
        assertEquals(1, perCourse.getInt("doneOldRepetitions"));
        JSONObject total = call("GET", "api/users/" + user + "/learnStats/daily", null).json();
        assertEquals(1, total.getInt("learnPagesCounter"));
        // The learning time is 3, from 1 to check plus 2 to grade in the first answer; the
        // repetition time of 4 at 605 is 2 plus 2 from the second answer.
        assertEquals(3, total.getLong("learnPagesTime"));
        assertEquals(1, total.getInt("repetitionPagesCounter"));
        assertEquals(4, total.getLong("repetitionPagesTime"));
        // Both answers count toward doneReps, so it is 2.
        assertEquals(2, call("GET", course + "/number", null).json().getInt("doneReps"));

        // Resetting by course id must zero the course's repetitions, the day's stats and the total
        // daily counter.
        assertEquals(200, call("DELETE", "api/users/" + user + "/learntCourses/" + id, null).status);
        assertEquals(0, call("GET", course + "/number", null).json().getInt("doneReps"));
        assertEquals(0, call("GET", today, null).json().getInt("doneNewPages"));
        assertEquals(0, call("GET", "api/users/" + user + "/learnStats/daily", null).json().getInt("learnPagesCounter"));
    }
}
