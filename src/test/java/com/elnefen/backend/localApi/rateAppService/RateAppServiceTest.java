/*
 * Tests that the app asks for a rating on its tenth start and stops asking once the negative
 * button is pressed. The boot counter is set to 9 and RateAppService's per-process guard is reset
 * by reflection. A local API request then triggers the check. The choice is saved while the looper
 * runs, so the stored stats are polled until the flag clears.
 */
package com.elnefen.backend.localApi.rateAppService;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.elnefen.AppTestCase;
import com.elnefen.backend.dao.UserStatsDao;
import com.elnefen.backend.model.table.userStats.UserStatsEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public class RateAppServiceTest extends AppTestCase {

    /** The check runs once per process; each test stands for a fresh start. */
    private static void newProcess() throws Exception {
        // Replaces the static invoked flag with a fresh AtomicBoolean(false), so the check that
        // has already run in this JVM runs again.
        Field invoked = RateAppService.class.getDeclaredField("invoked");
        invoked.setAccessible(true);
        invoked.set(null, new AtomicBoolean(false));
    }

    @Test
    public void tenthStartAsksForARatingUntilNeverIsPressed() throws Exception {
        int user = signIn();
        UserStatsEntity stats = new UserStatsDao().select();
        // A counter of 9 makes the start simulated below the tenth.
        stats.setBootCounter(9);
        new UserStatsDao().update(stats);
        newProcess();

        // Any local API request triggers the check; idle() lets the dialog be shown on the main
        // looper.
        call("GET", "api/users/" + user + "/notifications", null);
        idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        // The negative button is the one whose effect is checked: shouldAskForDialog must turn
        // false within ten seconds, with the looper idled between reads.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (new UserStatsDao().select().shouldAskForDialog() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(new UserStatsDao().select().shouldAskForDialog());
    }
}
