/*
 * Tests synchronization between the local API and the replacement server, which keeps its state
 * for the whole test JVM. Every test starts with givenTheCourseSynchronizedInFull, which clears
 * the server's learning for the sample course, fetches the course list and fills base and course,
 * then runs a full synchronization to completion. The tests then answer the exercise page and run
 * normal or push synchronizations. They check the result on both sides: on the server through the
 * raw synchronizables XML, read or written with the app's session cookie, and on the device
 * through direct SQL on DMO.db. Helpers poll with 20-second deadlines because full and push
 * synchronizations finish in the background.
 */
package com.elnefen.backend.localApi.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.elnefen.AppTestCase;
import com.elnefen.appComponents.database.DMO;
import com.elnefen.backend.localApi.synchronization.dao.DrillDaoSynch;
import com.elnefen.core.Core;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import net.elnefen.common.synchronization.SynchronizationContext;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A course brought onto the device by a full synchronization (route 44 through
 * SynchronizationBackgroundService, progress 41, date 42), learnt, then synchronized with the
 * replacement server in normal and push modes.
 */
public class SynchronizationServiceTest extends AppTestCase {

    /**
     * A grade-5 answer to the exercise page with its timings. WRONG_ANSWER differs only in value,
     * 1 instead of 5, and the drill test gives it on first learning before answering in drills
     * mode.
     */
    private static final String ANSWER = "{\"value\":5,\"time\":3,\"dontAskAgain\":false,\"partialTime\":{\"timeToCheck\":1,\"timeToGrade\":2}}";
    private static final String WRONG_ANSWER = ANSWER.replace("\"value\":5", "\"value\":1");
    /** The sample course's exercise page (the only kind that gets repetitions). */
    private static final int EXERCISE = 6;

    /**
     * base and course are set by givenTheCourseSynchronizedInFull, so each test must call it
     * before building any route.
     */
    private String base;
    private int course;

    /** Signs in and lets the page run a full synchronization of the sample course, as on first opening it. */
    private int givenTheCourseSynchronizedInFull() throws Exception {
        int user = signIn();
        // Cleared before the list is fetched, so a previous test's answers on the shared server
        // cannot come back into this course.
        forgetLearningOnTheServer(user);
        Reply courses = call("GET", "api/users/" + user + "/learntCourses?sync=true", null);
        // The local course id is taken from the first learnt course's lastPagePosition in the list
        // fetched with sync=true.
        course = courses.array().getJSONObject(0).getJSONObject("lastPagePosition").getInt("courseId");
        base = "api/users/" + user + "/courses/" + course;
        synchronizeInFull();
        return user;
    }

    private void synchronizeInFull() throws Exception {
        // A full synchronization is started in the background and answered at once, even when not asked to be async.
        assertEquals(200, call("POST", base + "/synchronization?mode=full&async=false", "").status);
        // The request only starts the work, so the service is run before the progress is polled.
        runStartedService();
        Reply progress = null;
        // Polls every 50 ms for up to 20 seconds; the assertion below prints the last reply when
        // the status never became completed.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            progress = call("GET", base + "/synchronization/progress", null);
            if (progress.json().getString("status").equals("completed")) break;
        }
        assertEquals(progress.toString(), "completed", progress.json().getString("status"));
        // the date is stored once the upload that follows the merge has returned
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Waits until the date no longer starts with 1970, which is the value it reads as
            // before a date is stored. This loop makes no assertion of its own.
            if (!call("GET", base + "/synchronization", null).json().getString("date").startsWith("1970")) break;
        }
    }

    /** The replacement server lives as long as the test JVM: earlier tests' learning is dropped from it. */
    private void forgetLearningOnTheServer(int user) throws Exception {
        // A reset on the replacement server, sent with the signed-in session cookie; anything but
        // 200 fails the test at once.
        HttpURLConnection c = (HttpURLConnection) new URL(server + "api/users/" + user + "/learntCourses/" + SAMPLE_GUID + "/reset").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Cookie", "SMSESSIONID=" + Core.getSessionId());
        assertEquals(200, c.getResponseCode());
    }

    /** What the replacement server holds for the user's course, read with the app's session. */
    private String serverCourseData(int user) throws Exception {
        // Reads the server's XML for the sample course's guid as UTF-8 text with the app's
        // session.
        HttpURLConnection c = (HttpURLConnection) new URL(server + "api/users/" + user + "/courses/" + SAMPLE_GUID + "/synchronizables").openConnection();
        c.setRequestProperty("Cookie", "SMSESSIONID=" + Core.getSessionId());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Another device of the same user sends the given items to the replacement server. */
    private void putFromAnotherDevice(int user, String items) throws Exception {
        // Writes items on the server as a PUT of XML wrapped in synchronization and course
        // elements that carry the sample guid.
        HttpURLConnection c = (HttpURLConnection) new URL(server + "api/users/" + user + "/courses/" + SAMPLE_GUID + "/synchronizables").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "SMSESSIONID=" + Core.getSessionId());
        c.setRequestProperty("Content-Type", "application/xml");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("<synchronization><course course-id=\"" + SAMPLE_GUID + "\">" + items + "</course></synchronization>").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static boolean holdsRepetitionOfTheExercise(String xml) {
        // (?s) lets .* cross line breaks, and [^>]* keeps the match inside one repetition tag; for
        // example <repetition interval="3" page-number="6"/> matches.
        return xml.matches("(?s).*<repetition [^>]*page-number=\"" + EXERCISE + "\".*");
    }

    @Test
    public void fullSyncBringsTheCourseAndNormalSyncSendsTheLearning() throws Exception {
        DateTime start = new DateTime();
        int user = givenTheCourseSynchronizedInFull();
        // The full synchronization stored all six pages of the sample course.
        assertEquals(6, DatabaseUtils.longForQuery(DMO.db, "SELECT count(*) FROM Pages", null));
        // The stored date must come after the test started, with one second of slack against the
        // clock.
        assertTrue(new DateTime(call("GET", base + "/synchronization", null).json().getString("date")).isAfter(start.minusSeconds(1)));

        assertEquals(200, call("PUT", base + "/pages/" + EXERCISE + "/answer?mode=new_material", ANSWER).status);
        DateTime beforeSync = new DateTime();
        // With async=false the call returns only after the synchronization, so the server data and
        // date can be checked right away.
        Reply sync = call("POST", base + "/synchronization?mode=normal&async=false", "");

        assertEquals(sync.toString(), 200, sync.status);
        assertTrue(holdsRepetitionOfTheExercise(serverCourseData(user)));
        DateTime date = new DateTime(call("GET", base + "/synchronization", null).json().getString("date"));
        // A date taken before this synchronization would fail here; the same one second of slack
        // applies.
        assertTrue(date.toString(), !date.isBefore(beforeSync.minusSeconds(1)));
    }

    @Test
    public void pushSendsTheLearningInTheBackground() throws Exception {
        int user = givenTheCourseSynchronizedInFull();
        assertEquals(200, call("PUT", base + "/pages/" + EXERCISE + "/answer?mode=new_material", ANSWER).status);

        // Push answers 200 before the upload, so the server is polled below.
        assertEquals(200, call("POST", base + "/synchronization?mode=push&async=false", "").status);

        boolean sent = false;
        // Checks the server every 100 ms for up to 20 seconds until it holds the exercise's
        // repetition.
        for (long end = System.currentTimeMillis() + 20000; !sent && System.currentTimeMillis() < end; Thread.sleep(100)) {
            sent = holdsRepetitionOfTheExercise(serverCourseData(user));
        }
        assertTrue(sent);
    }

    @Test
    public void aChangeFromAnotherDeviceIsMergedIntoTheLocalData() throws Exception {
        int user = givenTheCourseSynchronizedInFull();
        assertEquals(200, call("PUT", base + "/pages/" + EXERCISE + "/answer?mode=new_material", ANSWER).status);
        assertEquals(200, call("POST", base + "/synchronization?mode=normal&async=false", "").status);
        // Takes the first self-closing repetition tag as this device sent it, to be changed as if
        // by another device.
        Matcher sent = Pattern.compile("<repetition [^>]*/>").matcher(serverCourseData(user));
        assertTrue(sent.find());
        // One minute ahead in UTC, in the same second-precision Z form, so the other device's copy
        // is the newer one.
        String later = new DateTime().plusMinutes(1).withZone(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Only interval and modified change, so interval="3" becomes interval="9" with the later
        // date, and everything else stays as sent.
        putFromAnotherDevice(user, sent.group().replaceAll(" interval=\"\\d+\"", " interval=\"9\"").replaceAll(" modified=\"[^\"]*\"", " modified=\"" + later + "\""));

        assertEquals(200, call("POST", base + "/synchronization?mode=normal&async=false", "").status);

        // The newer server value replaced the local interval.
        assertEquals(9, DatabaseUtils.longForQuery(DMO.db, "SELECT Interval FROM Repetitions WHERE PageNumber = ?", new String[]{"" + EXERCISE}));
    }

    @Test
    public void aNewInstallGetsTheLearningBackByAFullSync() throws Exception {
        givenTheCourseSynchronizedInFull();
        assertEquals(200, call("PUT", base + "/pages/" + EXERCISE + "/answer?mode=new_material", ANSWER).status);
        assertEquals(200, call("POST", base + "/synchronization?mode=normal&async=false", "").status);
        // a new install of the app holds no learning of its own
        DMO.db.execSQL("DELETE FROM Repetitions");
        DMO.db.execSQL("DELETE FROM LearnedPages");

        synchronizeInFull();

        // Exactly one repetition came back from the server, not a duplicate.
        assertEquals(1, DatabaseUtils.longForQuery(DMO.db, "SELECT count(*) FROM Repetitions WHERE PageNumber = ?", new String[]{"" + EXERCISE}));
    }

    @Test
    public void aFinishedDrillStaysUntilTheServerHasIt() throws Exception {
        int user = givenTheCourseSynchronizedInFull();
        assertEquals(200, call("PUT", base + "/pages/" + EXERCISE + "/answer?mode=new_material", WRONG_ANSWER).status);
        // The grade-1 answer on first learning leaves the page for drills, and the drills-mode
        // answer finishes that drill.
        assertEquals(200, call("PUT", base + "/pages/" + EXERCISE + "/answer?mode=drills", ANSWER).status);
        // collected for an upload, as a synchronization does before it sends
        SynchronizationContext context = new SynchronizationContext(user, new AndroidDaoProvider());
        context.set("courseId", course);
        // Date(0) collects everything since the epoch, and exactly one drill, the finished one, is
        // found.
        assertEquals(1, new DrillDaoSynch().getSynchronizables(new Date(0), context).size());
        assertEquals(1, DatabaseUtils.longForQuery(DMO.db, "SELECT count(*) FROM Drills WHERE Done", null));

        assertEquals(200, call("POST", base + "/synchronization?mode=normal&async=false", "").status);

        assertTrue(serverCourseData(user).matches("(?s).*<drill [^>]*done=\"true\".*"));
        // Once the server holds the drill as done, the local row is gone.
        assertEquals(0, DatabaseUtils.longForQuery(DMO.db, "SELECT count(*) FROM Drills", null));
    }

    @Test
    public void anotherUsersNotesAndAnotherCoursesHistoryAreNotSentWithThisCourse() throws Exception {
        int user = givenTheCourseSynchronizedInFull();
        assertEquals(200, call("PUT", base + "/pages/" + EXERCISE + "/answer?mode=new_material", ANSWER).status);
        // another user of the device keeps a note in the same course
        DMO.db.execSQL("INSERT INTO Notes (UserId, CourseId, PageNumber, Content, Removed, Modified) VALUES (?, ?, ?, ?, 0, ?)",
                new Object[]{user + 1, course, EXERCISE, "another user's note", System.currentTimeMillis()});
        // another course's history, marked by a synchronization whose upload failed
        CourseEntity other = new CourseDao().select(course);
        other.setGuid(UUID.randomUUID().toString());
        long otherId = new CourseDao().insert(other);
        // Copies this course's history rows to the other course with SyncStatus 1.
        DMO.db.execSQL("INSERT INTO RepetitionsHistory (UserId, CourseId, PageNumber, RepetitionDate, RepetitionDay, Grade, TimeToCheck, TimeToGrade, FirstLearn, AlgorithmVersion, SyncStatus, Modified)"
                + " SELECT UserId, ?, PageNumber, RepetitionDate, RepetitionDay, Grade, TimeToCheck, TimeToGrade, FirstLearn, AlgorithmVersion, 1, Modified FROM RepetitionsHistory WHERE CourseId = ?",
                new Object[]{otherId, course});

        assertEquals(200, call("POST", base + "/synchronization?mode=normal&async=false", "").status);

        assertTrue(holdsRepetitionOfTheExercise(serverCourseData(user)));
        // The other user's note text must not appear in what the server holds.
        assertTrue(!serverCourseData(user).contains("another user's note"));
        // The other course's single copied history row is still there after this course's
        // synchronization.
        assertEquals(1, DatabaseUtils.longForQuery(DMO.db, "SELECT count(*) FROM RepetitionsHistory WHERE CourseId = ?", new String[]{"" + otherId}));
    }
}
