/*
 * Starts the memo card activity the way Android does for text selected in another app, with only a
 * stored session in the database. The first test checks that the manifest routes the PROCESS_TEXT
 * intent to this activity, that the selected text prefills the question, and that saving stores
 * both sides as a card in the memocards_1 course. The second checks that a card with both sides
 * empty shows the failure icon and creates no course at all.
 */
package com.elnefen.uiContainer.ui.contextMemoCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.elnefen.backend.dao.PageContentDao;
import com.elnefen.backend.localApi.api.download.model.QualityType;
import com.elnefen.backend.dao.UserSessionsDao;
import com.elnefen.backend.model.table.course.PageContentEntity;
import com.elnefen.backend.model.table.user.UserSessionsEntity;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Text selected in another app, sent with PROCESS_TEXT: Android starts the app's process for it,
 * running Core.onCreate only (no splash screen, so no Core.initApp).
 */
@RunWith(RobolectricTestRunner.class)
public class AddMemoCardActivityTest {

    /** The user signed in on an earlier run of the app. */
    private static void givenASignedInUser() {
        // A stored session row is the only state prepared, since the class runs without
        // Core.initApp.
        UserSessionsEntity session = new UserSessionsEntity();
        session.setId("session-of-an-earlier-run");
        session.setUserId(1);
        session.setLogin("demo");
        session.setEmail("demo@example.com");
        session.setQuality(QualityType.SD);
        new UserSessionsDao().insert(session);
    }

    @Test
    public void selectedTextBecomesAMemoCardInAColdProcess() throws Exception {
        givenASignedInUser();

        Intent selected = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "good night");
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(selected, 0);
        // The first resolved handler must be this activity, which checks the intent filter
        // declared for it.
        assertEquals(AddMemoCardActivity.class.getName(), handlers.get(0).activityInfo.name);

        ActivityController<AddMemoCardActivity> screen = Robolectric.buildActivity(AddMemoCardActivity.class, selected).setup();
        AddMemoCardActivity activity = screen.get();
        assertEquals("good night", activity.questionEdit.getText().toString());
        activity.answerEdit.setText("dobranoc");
        activity.findViewById(com.elnefen.R.id.save_button).performClick();
        // Saving completes asynchronously, so the main looper is advanced in 100 ms steps until
        // either icon shows or 10 seconds pass; the assertion after the loop then tells success
        // from failure.
        long end = System.currentTimeMillis() + 10000;
        while (activity.successIcon.getVisibility() != View.VISIBLE && activity.failureIcon.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }

        assertEquals(View.VISIBLE, activity.successIcon.getVisibility());
        CourseEntity cards = new CourseDao().select("memocards_1");
        // Takes the first page number listed for the course and loads that page's content.
        int page = new PageContentDao().select(cards.getId()).getFirst();
        PageContentEntity card = new PageContentDao().select(cards.getId(), page);
        // Each side is stored as JSON holding the text in content and an empty media list.
        assertEquals("{\"content\":\"good night\",\"media\":[]}", card.getQuestion());
        assertEquals("{\"content\":\"dobranoc\",\"media\":[]}", card.getAnswer());
    }

    @Test
    public void aCardWithBothSidesEmptyIsRefused() {
        givenASignedInUser();
        Intent selected = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "");
        AddMemoCardActivity activity = Robolectric.buildActivity(AddMemoCardActivity.class, selected).setup().get();
        // The answer is never filled in, so clearing the question leaves both sides empty.
        activity.questionEdit.setText("");
        activity.findViewById(com.elnefen.R.id.save_button).performClick();
        // One idle is enough: the refusal shows without the waiting loop the save test needs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.failureIcon.getVisibility());
        // A refused card creates no course, not even an empty one.
        assertTrue(new CourseDao().select().isEmpty());
    }
}
