package com.elnefen.backend.localApi.synchronization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.elnefen.AppTestCase;
import com.elnefen.appComponents.database.DMO;
import com.elnefen.core.Core;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SynchronizationServiceTest extends AppTestCase {

    /** Runs the services the app started, as Android does. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        for (Intent intent; (intent = shadowOf(core).getNextStartedService()) != null; ) {
            if (intent.getComponent() == null) continue;
            Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent)
                    .create().startCommand(0, 1);
        }
    }

    /** What the replacement server holds for the user's course, read with the app's session. */
    private String serverCourseData(int user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "api/users/" + user + "/courses/" + SAMPLE_GUID + "/synchronizables").openConnection();
        c.setRequestProperty("Cookie", "SMSESSIONID=" + Core.getSessionId());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void explore() throws Exception {
        int user = signIn();
        Reply courses = call("GET", "api/users/" + user + "/learntCourses?sync=true", null);
        runStartedServices();
        int course = courses.array().getJSONObject(0).getJSONObject("lastPagePosition").getInt("courseId");
        String base = "api/users/" + user + "/courses/" + course;
        Reply sync = call("POST", base + "/synchronization?mode=full&async=true", "");
        System.out.println("SYNC " + sync);
        runStartedServices();
        for (int i = 0; i < 40; i++) {
            Reply p = call("GET", base + "/synchronization/progress", null);
            System.out.println("PROGRESS " + p);
            if (p.body.contains("completed")) break;
            Thread.sleep(300);
        }
        for (int i = 0; i < 10; i++) {
            System.out.println("DATE " + call("GET", base + "/synchronization", null));
            Thread.sleep(300);
        }
        System.out.println("PAGES " + DatabaseUtils.longForQuery(DMO.db, "SELECT count(*) FROM Pages", null));
        System.out.println("ANS " + call("PUT", base + "/pages/6/answer?mode=new_material",
                "{\"value\":5,\"time\":3,\"dontAskAgain\":false,\"partialTime\":{\"timeToCheck\":1,\"timeToGrade\":2}}"));
        Reply normal = call("POST", base + "/synchronization?mode=normal&async=false", "");
        System.out.println("NORMAL " + normal);
        System.out.println("DATE2 " + call("GET", base + "/synchronization", null));
        System.out.println("SERVER " + serverCourseData(user));
    }
}
