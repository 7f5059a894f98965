package com.elnefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command: runs the app under Robolectric the way Android starts it and keeps it
 * running. Robolectric has already created the application (Core) from the manifest; this gives
 * the app's storage its free space, creates the manifest's content providers, starts the launcher
 * activity and then whatever activity the running one starts, answers permission requests as a
 * user who taps "allow", taps OK in the dialogs shown on the way to the main screen, and keeps
 * the main looper running on the real clock, so the app's local server answers on http://127.0.0.1:8090/ until
 * the process is stopped or -Dapp.seconds=N runs out.
 *
 * Skipped unless -Dapp.start is set:
 * mvn -q test -Dtest=StartApp -Dapp.start=true -Delnefen.server=http://127.0.0.1:8091/
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final String PERMISSION_SCREEN = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String MAIN_ACTIVITY = "com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity";

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private boolean mainScreenShown = false;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    @Test
    public void run() throws Exception {
        Assume.assumeTrue("set -Dapp.start=true to start the app", System.getProperty("app.start") != null);
        long seconds = Long.parseLong(System.getProperty("app.seconds", "0"));
        long end = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : Long.MAX_VALUE;

        Application app = RuntimeEnvironment.getApplication();
        AppTestCase.startDevice(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        }
        start(launch);

        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // The device's clock runs as the real one does, so delayed work falls due.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
                continue;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            Activity current = current();
            if (current != null) {
                ShadowActivity.PermissionsRequest allowed = AppTestCase.answerPermissions(current, true);
                if (allowed != null) {
                    System.out.println("StartApp: allowed " + String.join(", ", allowed.requestedPermissions));
                }
            }
            if (!mainScreenShown) {
                tapOkInDialog();
            }
            Thread.sleep(20);
        }
        for (int i = running.size() - 1; i >= 0; i--) {
            close(running.get(i));
        }
    }

    /** Runs a started service as Android does: created once, then handed each start command. */
    private void startService(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (info == null) {
            System.out.println("StartApp: no service here for " + intent);
            return;
        }
        String className = info.serviceInfo.name;
        ServiceController<? extends Service> controller = services.get(className);
        if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
            controller = Robolectric.buildService(Class.forName(className).asSubclass(Service.class), intent).create();
            services.put(className, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
        System.out.println("StartApp: started service " + className);
    }

    private Activity current() {
        return running.isEmpty() ? null : running.get(running.size() - 1).get();
    }

    /** Starts the activity the intent resolves to, as the system does for startActivity. */
    private void start(Intent intent) throws ClassNotFoundException {
        if (PERMISSION_SCREEN.equals(intent.getAction())) {
            return; // answered by AppTestCase.answerPermissions
        }
        String className;
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null) {
                System.out.println("StartApp: no activity here for " + intent);
                return;
            }
            className = info.activityInfo.name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);

        ActivityController<? extends Activity> previous = running.isEmpty() ? null : running.get(running.size() - 1);
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        running.add(controller);
        controller.setup();
        System.out.println("StartApp: started " + className);

        // The new task replaces the old one when asked to, and finished activities go away.
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (ActivityController<? extends Activity> other : new ArrayList<>(running)) {
            if (other != controller && (clearTask || other.get().isFinishing())) {
                close(other);
            } else if (other != controller) {
                other.stop();
            }
        }
        if (MAIN_ACTIVITY.equals(className)) {
            mainScreenShown = true;
            System.out.println("StartApp: the local server answers on http://127.0.0.1:8090/");
        }
    }

    private void close(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        running.remove(controller);
    }

    private void tapOkInDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Button ok = null;
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ok = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        } else if (dialog instanceof android.app.AlertDialog) {
            ok = ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        }
        if (ok != null) {
            System.out.println("StartApp: tapped " + ok.getText());
            ok.performClick();
            dialog.dismiss();
        }
    }
}
