package com.elnefen.backend.localApi.learnstats;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.elnefen.AppTestCase;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.api.course.enums.StatusType;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Learning statistics: from the server, which counts the history the app uploads, and from the
 * local per-day stats rows.
 */
public class LearnStatsTest extends AppTestCase {

    private int user;

    private int listSampleCourse() throws Exception {
        return call("GET", "api/users/" + user + "/learntCourses?sync=true", null).array().getJSONObject(0).getInt("id");
    }

    @Test
    public void serverStatsCountThePageLearntHere() throws Exception {
        user = signIn();
        int id = listSampleCourse();
        assertEquals(200, call("POST", "api/users/" + user + "/learntCourses/" + SAMPLE_GUID + "/reset", "").status);
        String sync = "api/users/" + user + "/courses/" + id + "/synchronization?mode=normal&async=false";
        assertEquals(200, call("POST", sync, "").status);
        DatabaseManager.getInstance(core).executeSQL("UPDATE LearnedCourses SET Status = ? WHERE CourseId = ?",
                new Object[]{StatusType.ACTIVE.toInt(), id});
        call("PUT", "api/users/" + user + "/courses/" + id + "/pages/6/answer?mode=new_material",
                "{\"value\":5,\"time\":3,\"dontAskAgain\":false,\"partialTime\":{\"timeToCheck\":1,\"timeToGrade\":2}}");
        assertEquals(200, call("POST", sync, "").status);

        String today = new DateTime().toString("yyyy-MM-dd");
        Reply stats = call("GET", "api/v2/users/" + user + "/learnStats?dateFrom=" + today + "&dateTo=" + today + "&statsType=daily", null);
        assertEquals(stats.toString(), 200, stats.status);
        assertEquals(1, stats.json().getInt("learnPagesCounter"));
        assertEquals(1, stats.json().getInt("doneNewPages"));
        // The server keeps its data for the next tests: leave no learning there.
        assertEquals(200, call("POST", "api/users/" + user + "/learntCourses/" + SAMPLE_GUID + "/reset", "").status);
    }

    private void storedStats(int course, int day, int newPages, int learnPages) {
        ContentValues row = new ContentValues();
        row.put("UserId", user);
        row.put("CourseId", course);
        row.put("Date", day);
        row.put("DoneNewPages", newPages);
        row.put("LearnPagesCounter", learnPages);
        row.put("LearnPagesTime", 60);
        row.put("Modified", 0L);
        DatabaseManager.getInstance(core).insert("LearnedCoursesStats", row);
    }

    @Test
    public void localStatsAreReadByDayAndCourseAndInTotal() throws Exception {
        user = signIn();
        int id = listSampleCourse();
        int today = DaysConverter.todayInDays();
        // Stats rows as an earlier version of the app kept them.
        storedStats(id, today, 2, 4);
        storedStats(id, today - 1, 1, 3);

        DateTime now = new DateTime();
        JSONObject day = call("GET", "api/users/" + user + "/courses/" + id + "/learnStats/"
                + now.getYear() + "/" + now.getMonthOfYear() + "/" + now.getDayOfMonth(), null).json();
        assertEquals(today, day.getInt("day"));
        assertEquals(2, day.getInt("doneNewPages"));
        assertEquals(4, day.getInt("learnPagesCounter"));
        assertEquals(2, call("GET", "api/users/" + user + "/stats", null).json().getJSONObject(String.valueOf(id)).getInt("doneNewPages"));
        JSONObject total = call("GET", "api/users/" + user + "/learnStats/daily", null).json();
        assertEquals(7, total.getInt("learnPagesCounter"));
        assertEquals(120, total.getLong("learnPagesTime"));
    }
}
