package com.elnefen.backend.localApi.api.learn.learncourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.dao.RepetitionDao;
import com.elnefen.core.Core;

import org.json.JSONObject;
import org.junit.Test;

import java.io.RandomAccessFile;

/**
 * Learnt courses and their settings over the local API: the server's course added to the list,
 * unit and tree chosen, limits and exercise settings stored, repetitions switched off and on, and
 * the course reset.
 */
public class LearntCoursesTest extends AppTestCase {

    /** The sample course's exercise page. */
    private static final int EXERCISE = 6;

    private int user;

    private String path(String rest) {
        return "api/users/" + user + "/" + rest;
    }

    @Test
    public void courseFromTheServerIsListedAndTakesUnitAndTree() throws Exception {
        user = signIn();
        int id = addSampleCourse(user);

        JSONObject listed = call("GET", path("learntCourses"), null).array().getJSONObject(0);
        assertEquals(SAMPLE_GUID, listed.getString("guid"));
        assertEquals("Sample English", listed.getString("title"));
        assertEquals("active", listed.getString("status"));

        assertEquals(200, call("PUT", path("learntCourses?guid=" + SAMPLE_GUID), "{\"selectedUnitNumber\":2}").status);
        assertEquals(2, (int) new LearnedCourseDao().select(id, user).getSelectedUnitNumber());
        // The unit can also come in the query, with an empty body.
        assertEquals(200, call("PUT", path("learntCourses/" + id + "?selectedUnitNumber=3"), "").status);
        assertEquals(3, (int) new LearnedCourseDao().select(id, user).getSelectedUnitNumber());

        assertEquals(200, call("PUT", path("learntCourses/" + SAMPLE_GUID + "/trees/2"), "").status);
        JSONObject course = call("GET", path("learntCourses/" + id), null).json();
        assertEquals(2, course.getInt("treeNumber"));
        assertFalse(course.getBoolean("allowFilesDownload"));
    }

    @Test
    public void aCourseWithoutALogoIsListedAndShown() throws Exception {
        user = signIn();
        int id = addSampleCourse(user);
        // What a course that came by synchronization has: the column's default, no logo.
        DatabaseManager.getInstance(core).executeSQL("UPDATE Courses SET Logo = '' WHERE Id = ?", new Object[]{id});

        Reply list = call("GET", path("learntCourses"), null);
        Reply course = call("GET", path("learntCourses/" + id), null);

        assertEquals(list.toString(), 200, list.status);
        assertEquals(SAMPLE_GUID, list.array().getJSONObject(0).getString("guid"));
        assertEquals(course.toString(), 200, course.status);
        assertEquals(SAMPLE_GUID, course.json().getString("guid"));
    }

    /** The course's limits are stored and read back (routes 74, 75, 23). */
    private void assertLimitsAreStored(int id, int repetitionsPerDay, int pagesPerDay) throws Exception {
        assertEquals(200, call("PUT", path("configuration/repetitions"), "{\"repetitionsPerDay\":" + repetitionsPerDay + "}").status);
        assertEquals(200, call("POST", path("configuration/pagesPerDay"), "{\"courseId\":" + id + ",\"pagesPerDay\":" + pagesPerDay + "}").status);
        JSONObject configuration = call("GET", path("configuration"), null).json();
        assertEquals(repetitionsPerDay, configuration.getInt("repetitionsPerDay"));
        assertEquals(pagesPerDay, configuration.getInt("pagesPerDay"));
    }

    @Test
    public void limitsAndExerciseSettingsAreStoredAndReadBack() throws Exception {
        user = signIn();
        int id = addSampleCourse(user);

        assertLimitsAreStored(id, 50, 7);
        assertEquals(200, call("PUT", path("courses/" + SAMPLE_GUID + "/configuration?allExercises=true"),
                "{\"configuration\":\"{\\\"spellpad\\\":true}\"}").status);

        assertEquals(id, call("GET", path("configuration"), null).json().getInt("courseId"));
        assertEquals("{\"spellpad\":true}", new LearnedCoursesConfigurationDao().select(id, user).getExercisesConfiguration());
    }

    @Test
    public void repetitionsOfAPageAreSwitchedOffAndOn() throws Exception {
        user = signIn();
        int id = addSampleCourse(user);
        String repetition = path("courses/" + id + "/pages/" + EXERCISE + "/repetition");

        // Switching off a page never learnt learns it first, so there is a repetition to dismiss.
        assertEquals(200, call("DELETE", repetition, null).status);
        assertTrue(new RepetitionDao().select(id, user, EXERCISE).isDismissed());
        assertEquals(200, call("PUT", repetition, "").status);
        assertFalse(new RepetitionDao().select(id, user, EXERCISE).isDismissed());
        assertEquals(404, call("PUT", path("courses/" + id + "/pages/3/repetition"), "").status);
    }

    private void learnTheExercise(int id) throws Exception {
        call("PUT", path("courses/" + id + "/pages/" + EXERCISE + "/answer?mode=new_material"),
                "{\"value\":5,\"time\":3,\"dontAskAgain\":false,\"partialTime\":{\"timeToCheck\":1,\"timeToGrade\":2}}");
        assertTrue(new RepetitionDao().select(id, user, EXERCISE) != null);
    }

    @Test
    public void resetForgetsTheLearningAndKeepsTheCourse() throws Exception {
        user = signIn();
        // The server's answer to the reset of a course it does not know is passed on.
        Reply unknown = call("POST", path("learntCourses/00000000-0000-0000-0000-000000000000/reset"), "");
        assertEquals(unknown.toString(), 404, unknown.status);

        int id = addSampleCourse(user);
        learnTheExercise(id);

        // Without a guid the delete only lists, even right after a request that named one.
        call("PUT", path("learntCourses?guid=" + SAMPLE_GUID), "{\"selectedUnitNumber\":1}");
        assertEquals(SAMPLE_GUID, call("DELETE", path("learntCourses"), null).array().getJSONObject(0).getString("guid"));
        assertTrue(new RepetitionDao().select(id, user, EXERCISE) != null);

        assertEquals(200, call("DELETE", path("learntCourses?guid=" + SAMPLE_GUID), null).status);
        JSONObject course = call("GET", path("learntCourses/" + id), null).json();
        assertEquals(SAMPLE_GUID, course.getString("guid"));
        assertEquals(0, course.getInt("allPages"));
        assertNull(new RepetitionDao().select(id, user, EXERCISE));

        // The same reset by course id, after the pages came back with a synchronization.
        addSampleCourse(user);
        // Learnt again, the course has its default configuration back, which the limits change.
        assertLimitsAreStored(id, 40, 9);
        learnTheExercise(id);
        // The course file has lost its bytes, the logo's too: the reset still goes through.
        try (RandomAccessFile file = new RandomAccessFile(Core.getStorage().getFilePath(id), "rw")) {
            file.setLength(0);
        }
        assertEquals(200, call("DELETE", path("learntCourses/" + id), null).status);
        assertNull(new RepetitionDao().select(id, user, EXERCISE));
        addSampleCourse(user);
        assertLimitsAreStored(id, 20, 5);
    }
}
