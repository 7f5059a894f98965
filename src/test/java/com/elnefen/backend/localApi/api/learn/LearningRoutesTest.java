/*
 * Exercises learning through the local API in two setups. The first two tests insert a
 * one-exercise course with LearnManagerTest's helper, answer it over PUT, and use
 * letTheIntervalPass to move the stored days back so the page becomes due without waiting. The
 * other three sign in and synchronize the replacement server's sample course through
 * givenTheSampleCourseSynced. That helper also sets the user and course fields those tests build
 * their paths from. Pages and cards are looked up by number with find, so a missing one fails with
 * the whole list in the message.
 */
package com.elnefen.backend.localApi.api.learn;

import static com.elnefen.backend.learnLogic.learn.LearnManagerTest.givenACourseWithOneExercise;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.dao.PageInteractionsDao;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.model.table.course.PageInteractionsEntity;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Learning over the local API: a page answered, then, days later, counted and listed as due; the
 * replacement server's sample course walked unit by unit and page by page, its movie page and files,
 * and the same course read as a memo-card (base) course.
 */
public class LearningRoutesTest extends AppTestCase {

    private static final int USER = 3;
    private static final int COURSE = 5;
    private static final int PAGE = 12;

    /** Moves the learning back so that the page is due today. */
    private void letTheIntervalPass(int interval) {
        DatabaseManager db = DatabaseManager.getInstance(core);
        // Learned dates and repetition days are both day numbers, so subtracting the interval
        // shifts the whole history back: with an interval of 3, a next repetition of today plus 3
        // becomes today, and the last repetition becomes three days ago.
        db.executeSQL("UPDATE LearnedPages SET Date = Date - ?", new Object[]{interval});
        db.executeSQL("UPDATE Repetitions SET LastRepetition = LastRepetition - ?, NextRepetition = NextRepetition - ?",
                new Object[]{interval, interval});
    }

    /**
     * Built from the fixed ids, so it fits only the course made by answerTheExercise; the synced
     * course uses the path that givenTheSampleCourseSynced returns.
     */
    private static final String BASE = "api/users/" + USER + "/courses/" + COURSE;

    /** A course with one exercise, answered as new material with the grade given. */
    private Reply answerTheExercise(int grade) throws Exception {
        // The course is inserted here, before the answer is sent.
        givenACourseWithOneExercise(USER, COURSE, PAGE);
        Reply answer = call("PUT", BASE + "/pages/" + PAGE + "/answer?mode=new_material",
                "{\"value\":" + grade + ",\"time\":3,\"dontAskAgain\":false,\"partialTime\":{\"timeToCheck\":1,\"timeToGrade\":2}}");
        assertEquals(answer.toString(), 200, answer.status);
        return answer;
    }

    @Test
    public void answeredPageIsScheduledCountedAndListedWhenDue() throws Exception {
        Reply answer = answerTheExercise(5);
        // The answer reply carries the interval the page was scheduled with.
        int interval = answer.json().getInt("newInterval");
        assertTrue(interval >= 1);
        letTheIntervalPass(interval);

        Reply number = call("GET", BASE + "/number", null);
        Reply due = call("GET", BASE + "/repetitions?sortBy=interval", null);
        Reply mixed = call("GET", "api/mixedRepetitions", null);
        // For the daily stats, only the user and course ids echoed back are checked.
        Reply byDay = call("GET", BASE + "/learnStats/2026/1/2", null);

        assertEquals(number.toString(), 1, number.json().getInt("number"));
        JSONArray dueList = due.array();
        assertEquals(due.toString(), 1, dueList.length());
        assertEquals(PAGE, dueList.getJSONObject(0).getInt("number"));
        // A due page is listed in repetitions mode.
        assertEquals("repetitions", dueList.getJSONObject(0).getString("mode"));
        JSONObject mixedFirst = mixed.array().getJSONObject(0);
        // "page" is the name the helper gives the exercise.
        assertEquals("page", mixedFirst.getString("name"));
        assertEquals(COURSE, mixedFirst.getInt("courseId"));
        assertEquals(USER, byDay.json().getInt("userId"));
        assertEquals(COURSE, byDay.json().getInt("courseId"));
    }

    @Test
    public void aPageAnsweredWrongComesBackTheSameDay() throws Exception {
        answerTheExercise(1);

        // A page failed as new material is the next page offered from the start of the course.
        Reply next = call("GET", BASE + "/pages/next?from=0", null);

        assertEquals(next.toString(), 200, next.status);
        assertEquals(PAGE, next.json().getInt("number"));
    }

    /**
     * Set by givenTheSampleCourseSynced and used to build the paths of the sample-course tests.
     */
    private int user;
    private int course;

    /**
     * Signs in and syncs the sample course as the page does; the course's local id is made to
     * differ from the user's, so that a swapped id shows.
     */
    private String givenTheSampleCourseSynced() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance(core);
        // The Courses sequence is reset to 6, so the next course inserted gets id 7 whatever
        // earlier rows used; the row is deleted first so only one Courses entry remains.
        db.executeSQL("DELETE FROM sqlite_sequence WHERE name = 'Courses'", new Object[]{});
        db.executeSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('Courses', 6)", new Object[]{});
        user = signIn();
        // The course's local id.
        course = call("GET", "api/users/" + user + "/learntCourses?sync=true", null).array().getJSONObject(0).getInt("id");
        // A synchronous normal synchronization, so the pages are stored by the time it returns.
        Reply sync = call("POST", "api/users/" + user + "/courses/" + course + "/synchronization?mode=normal&async=false", "");
        assertEquals(sync.toString(), 200, sync.status);
        return "api/users/" + user + "/courses/" + course;
    }

    private static JSONObject find(JSONArray items, int number) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("number") == number) {
                return items.getJSONObject(i);
            }
        }
        // Fails with the whole list when no item has that number.
        throw new AssertionError("no page " + number + " in " + items);
    }

    @Test
    public void aCourseIsLearntUnitByUnitAndPageByPage() throws Exception {
        String base = givenTheSampleCourseSynced();
        String newMaterial = "api/users/" + user + "/learntCourses/" + course + "/newMaterial";

        JSONObject chapter = call("GET", base + "/units", null).array().getJSONObject(0);
        JSONObject unit = chapter.getJSONArray("children").getJSONObject(0);
        assertEquals("Greetings", chapter.getString("name"));
        assertEquals("Saying hello", unit.getString("name"));
        // The unit's lt and rt are passed on, so only that unit's pages are listed.
        JSONArray unitPages = call("GET", newMaterial + "?lt=" + unit.getInt("lt") + "&rt=" + unit.getInt("rt"), null).array();
        assertEquals("new_material", find(unitPages, 3).getString("mode"));
        JSONObject first = call("GET", base + "/pages/next?from=0", null).json();
        // Page 2 is the first page offered from the start of the course.
        assertEquals(first.toString(), 2, first.getInt("number"));

        Reply answer = call("PUT", base + "/pages/2/answer?mode=new_material",
                "{\"value\":5,\"time\":3,\"dontAskAgain\":false,\"partialTime\":{\"timeToCheck\":1,\"timeToGrade\":2}}");
        assertEquals(answer.toString(), 200, answer.status);

        // Asking from the unit's lt after page 2 is answered gives page 3.
        JSONObject next = call("GET", base + "/pages/next?from=" + unit.getInt("lt"), null).json();
        JSONObject page = call("GET", base + "/pages/" + next.getInt("number"), null).json();
        JSONObject unitAfter = call("GET", base + "/units", null).array().getJSONObject(0).getJSONArray("children").getJSONObject(0);
        // Listing with the chapter's bounds finds page 2 again, now marked introduced today and no
        // longer in new-material mode.
        JSONObject introduced = find(call("GET", newMaterial + "?lt=" + chapter.getInt("lt") + "&rt=" + chapter.getInt("rt"), null).array(), 2);
        assertEquals(3, next.getInt("number"));
        assertEquals("hello", page.getString("name"));
        assertEquals("<p>cześć</p>", page.getJSONObject("data").getString("answer"));
        // The page reports the local course id, which differs from the user id because of the
        // sequence reset.
        assertEquals(course, page.getInt("courseId"));
        assertTrue(unitAfter.getBoolean("introduced"));
        assertTrue(introduced.getBoolean("introducedToday"));
        assertEquals("none", introduced.getString("mode"));
    }

    @Test
    public void aMoviePageAndThePageFilesAreServed() throws Exception {
        String base = givenTheSampleCourseSynced();
        PageInteractionsEntity movie = new PageInteractionsEntity();
        movie.setCourseId(course);
        movie.setPageNumber(2);
        movie.setModified(new DateTime());
        // Stored as page 2's interaction content; the movie reply carries its sources keyed by
        // quality.
        movie.setContent("<interactive-video><duration>42</duration><source quality=\"high\" file=\"hi.mp4\"/></interactive-video>");
        new PageInteractionsDao().insert(movie);
        CoursesFilesEntity file = new CoursesFilesEntity();
        file.setCourseId(course);
        file.setPageNumber(2);
        file.setPath("page1.png");
        file.setHash("0");
        file.setLength(1);
        file.setOffset(0L);
        file.setRemote(false);
        // One locally stored file for page 2, which both routes are expected to list.
        new CourseFilesDao().insert(file);

        // The movie route takes no user in its path.
        Reply played = call("GET", "api/courses/" + course + "/pages/2/movie", null);
        JSONArray files = call("GET", base + "/pages/2/files", null).array();

        assertEquals(played.toString(), "Saying hello", played.json().getString("name"));
        // The movie reply is named after the unit holding page 2 and sits at depth 2.
        assertEquals(2, played.json().getJSONObject("position").getInt("depth"));
        assertEquals("hi.mp4", played.json().getJSONObject("data").getJSONObject("source").getJSONObject("high").getString("file"));
        assertEquals("page1.png", played.json().getJSONArray("files").getString(0));
        assertEquals(1, files.length());
        assertEquals("page1.png", files.getJSONObject(0).getString("file"));
    }

    @Test
    public void memoCardsAreUnitsAndFollowOneAnotherByTime() throws Exception {
        String base = givenTheSampleCourseSynced();
        DatabaseManager db = DatabaseManager.getInstance(core);
        // Type 3 makes the course read as a memo-card course.
        db.executeSQL("UPDATE Courses SET Type = 3 WHERE Id = ?", new Object[]{course});
        // Each page's Modified grows by one minute per page number, page 3 by 180000 ms and page 4
        // by 240000 ms, so ordering by time matches ordering by number.
        db.executeSQL("UPDATE Pages SET Modified = Modified + Number * 60000 WHERE CourseId = ?", new Object[]{course});

        // The cards are the children of the section, which is the first child of the first
        // chapter.
        JSONObject section = call("GET", base + "/units", null).array().getJSONObject(0).getJSONArray("children").getJSONObject(0);
        JSONObject card3 = find(section.getJSONArray("children"), 3);
        JSONArray cards = call("GET", "api/users/" + user + "/learntCourses/" + course + "/newMaterial?lt="
                + section.getInt("lt") + "&rt=" + section.getInt("rt"), null).array();
        // Asking from card 3's rt gives the card modified next, card 4.
        JSONObject next = call("GET", base + "/pages/next?from=" + card3.getInt("rt"), null).json();

        // A card's lt and rt must both lie inside its section's.
        assertTrue(card3.toString(), card3.getInt("lt") > section.getInt("lt") && card3.getInt("rt") < section.getInt("rt"));
        assertEquals(card3.getInt("lt"), find(cards, 3).getInt("lt"));
        // Card 4 has not been introduced yet.
        assertFalse(find(cards, 4).getBoolean("introduced"));
        assertEquals(next.toString(), 4, next.getInt("number"));
    }
}
