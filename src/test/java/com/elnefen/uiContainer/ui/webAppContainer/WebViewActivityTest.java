/*
 * Runs the real start of the app and the main screen's lifecycle under Robolectric, using
 * AppTestCase's REST server and device setup without extending it. One test follows the splash
 * screen into WebViewActivity and checks that the page and the status API come from the local
 * server. Another answers the splash's storage dialog when phone state was already granted. The
 * last writes a repetition due today straight into the database and checks that pausing the main
 * screen posts a reminder and enqueues midnight work, and that resuming removes both. Any main
 * screen a test built is destroyed afterwards.
 */
package com.elnefen.uiContainer.ui.webAppContainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.elnefen.AppTestCase;
import com.elnefen.appComponents.database.DMO;
import com.elnefen.appComponents.database.DatabaseManager;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.core.Core;
import com.elnefen.uiContainer.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The application object, used for permissions, started activities and system services.
     */
    private Core core;
    /**
     * Set only by tests that build the main screen; null otherwise, which stop checks.
     */
    private ActivityController<WebViewActivity> main;

    @Before
    public void startReplacementServer() throws Exception {
        core = (Core) RuntimeEnvironment.getApplication();
        // The server and device are started before the splash so its start-up work finds them.
        AppTestCase.startRestServer();
        AppTestCase.startDevice(core);
    }

    @After
    public void stop() {
        if (main != null) {
            // Walks the activity through the rest of its lifecycle so it does not outlive the
            // test.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void startGoesFromSplashToMainScreenServedByLocalServer() throws Exception {
        // With storage granted up front, the splash goes straight on to the main screen.
        shadowOf(core).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent started = startedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        main = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        WebViewActivity activity = main.get();
        // The main screen opens with its own splash fragment over the WebView.
        assertTrue(activity.splashFragment.isAdded());
        assertEquals("http://127.0.0.1:8090/www/bin/index-phone-android.html",
                shadowOf(activity.getWebView()).getLastLoadedUrl());

        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8090/api/status").openConnection();
        assertEquals(200, connection.getResponseCode());
        // The status API answers 200 with a body saying notifications are push.
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"notifications\":\"push\""));
    }

    private Intent startedActivity() throws Exception {
        Intent started = null;
        // Polls for up to 20 seconds, idling the main looper, because the splash may start the
        // next activity only after setup has returned.
        for (long end = System.currentTimeMillis() + 20000; started == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(core).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the splash started no activity", started);
        return started;
    }

    @Test
    public void storageAllowedAtTheSplashOpensTheMainScreenWhenPhoneStateWasAllowedBefore() throws Exception {
        // Phone state is granted beforehand, so only storage remains to ask for, and the splash
        // first explains it in a dialog.
        shadowOf(core).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 20000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppTestCase.answerPermissions(splash, true));

        assertEquals(WebViewActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void pausePostsRepetitionsReminderAndMidnightWorkResumeCancelsBoth() throws Exception {
        // Called directly because no splash screen runs in this test.
        core.initApp();
        addRepetitionDueToday();
        main = Robolectric.buildActivity(WebViewActivity.class).setup();
        NotificationManager notifications = core.getSystemService(NotificationManager.class);

        main.pause();
        // The notification is looked up by the id the app posts it under.
        assertNotNull(shadowOf(notifications).getNotification(528491));
        assertEquals(1, enqueuedMidnightWork());

        main.resume();
        assertNull(shadowOf(notifications).getNotification(528491));
        assertEquals(0, enqueuedMidnightWork());
    }

    /**
     * Counts only work still ENQUEUED, so work cancelled on resume drops out of the count.
     */
    private static long enqueuedMidnightWork() throws Exception {
        List<WorkInfo> work = WorkManager.getInstance(Core.context())
                .getWorkInfosByTag(MidnightNotificationWorkerKt.NOTIFICATION_WORK_TAG).get();
        return work.stream().filter(info -> info.getState() == WorkInfo.State.ENQUEUED).count();
    }

    /**
     * Writes raw rows for user 1: active course 7, its page 3 learned five days ago, and a
     * repetition of that page due today, so a pause has something to remind about.
     */
    private static void addRepetitionDueToday() {
        DMO db = DatabaseManager.getInstance(Core.context());
        int today = DaysConverter.Companion.todayInDays();
        ContentValues course = new ContentValues();
        course.put("UserId", 1);
        course.put("CourseId", 7);
        course.put("Revision", 1);
        course.put("Modified", 0);
        course.put("LastSynchronized", 0);
        course.put("Status", StatusType.ACTIVE.toInt());
        db.insert("LearnedCourses", course);
        ContentValues page = new ContentValues();
        page.put("CourseId", 7);
        page.put("Number", 3);
        page.put("Modified", 0);
        db.insert("Pages", page);
        ContentValues learned = new ContentValues();
        learned.put("UserId", 1);
        learned.put("CourseId", 7);
        learned.put("PageNumber", 3);
        learned.put("Date", today - 5);
        learned.put("Modified", 0);
        db.insert("LearnedPages", learned);
        ContentValues repetition = new ContentValues();
        repetition.put("UserId", 1);
        repetition.put("CourseId", 7);
        repetition.put("PageNumber", 3);
        repetition.put("NextRepetition", today);
        repetition.put("LastRepetition", today - 5);
        repetition.put("Modified", 0);
        db.insert("Repetitions", repetition);
    }
}
