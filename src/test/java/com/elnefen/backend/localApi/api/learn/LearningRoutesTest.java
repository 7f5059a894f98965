package com.elnefen.backend.localApi.api.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.model.api.course.enums.PageType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.course.PageEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * A page answered over the local API, then, days later, counted and listed as due.
 */
public class LearningRoutesTest extends AppTestCase {

    private static final int USER = 3;
    private static final int COURSE = 5;
    private static final int PAGE = 12;

    private void givenACourseWithOneExercise() {
        PageEntity page = new PageEntity();
        page.setCourseId(COURSE);
        page.setNumber(PAGE);
        page.setType(PageType.EXERCISE);
        page.setName("page");
        page.setModified(new DateTime());
        new PageDao().insert(page);
        LearnedCourseEntity course = new LearnedCourseEntity();
        course.setUserId(USER);
        course.setCourseId(COURSE);
        course.setTreeNumber(1);
        course.setRequestedFI(LearnedCourseEntity.DEFAULT_REQUETED_FI);
        course.setRevision(0);
        course.setModified(new DateTime(0L));
        course.setLastSynchronized(0L);
        course.setStatus(StatusType.ACTIVE);
        new LearnedCourseDao().insert(course);
    }

    /** Moves the learning back so that the page is due today. */
    private void letTheIntervalPass(int interval) {
        DatabaseManager db = DatabaseManager.getInstance(core);
        db.executeSQL("UPDATE LearnedPages SET Date = Date - ?", new Object[]{interval});
        db.executeSQL("UPDATE Repetitions SET LastRepetition = LastRepetition - ?, NextRepetition = NextRepetition - ?",
                new Object[]{interval, interval});
    }

    @Test
    public void answeredPageIsScheduledCountedAndListedWhenDue() throws Exception {
        givenACourseWithOneExercise();
        String base = "api/users/" + USER + "/courses/" + COURSE;

        Reply answer = call("PUT", base + "/pages/" + PAGE + "/answer?mode=new_material",
                "{\"value\":5,\"time\":3,\"dontAskAgain\":false,\"partialTime\":{\"timeToCheck\":1,\"timeToGrade\":2}}");
        assertEquals(answer.toString(), 200, answer.status);
        int interval = answer.json().getInt("newInterval");
        assertTrue(interval >= 1);
        letTheIntervalPass(interval);

        Reply number = call("GET", base + "/number", null);
        Reply due = call("GET", base + "/repetitions?sortBy=interval", null);
        Reply mixed = call("GET", "api/mixedRepetitions", null);
        Reply byDay = call("GET", base + "/learnStats/2026/1/2", null);

        assertEquals(number.toString(), 1, number.json().getInt("doneReps"));
        JSONArray dueList = due.array();
        assertEquals(due.toString(), 1, dueList.length());
        assertEquals(PAGE, dueList.getJSONObject(0).getInt("number"));
        assertEquals("repetitions", dueList.getJSONObject(0).getString("mode"));
        JSONObject mixedFirst = mixed.array().getJSONObject(0);
        assertEquals("page", mixedFirst.getString("name"));
        assertEquals(COURSE, mixedFirst.getInt("courseId"));
        assertEquals(USER, byDay.json().getInt("userId"));
        assertEquals(COURSE, byDay.json().getInt("courseId"));
    }
}
