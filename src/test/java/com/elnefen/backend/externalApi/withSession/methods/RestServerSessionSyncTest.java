/*
 * Signs in against the replacement REST server through its HTML form, then exchanges the ticket
 * for a session with RestPostGetSessions. The session id goes into the "APP" shared preferences
 * and the user id into Core before any course request is made, so those requests run as the
 * signed-in user. The course is then read whole, a learned page is uploaded, and a read from a
 * later time returns only that change. A wrong password yields no ticket, and a forged ticket
 * yields no session.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnefen.AppTestCase;
import com.elnefen.appComponents.providers.SessionId;
import com.elnefen.core.Core;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Signs in and syncs a course through the app's REST classes against the replacement server
 * (stubs/rest-server), reached through the elnefen.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class RestServerSessionSyncTest {

    /**
     * Sent both with the sign-in form and with the ticket exchange, URL-encoded the same way each
     * time.
     */
    private static final String SERVICE = "http://127.0.0.1:8090/index.html";
    private static final String GUID = "5b2f0c7e-6d1a-4c3b-9e8f-1a2b3c4d5e6f";

    private String base;

    @Before
    public void startServer() throws Exception {
        base = AppTestCase.startRestServer();
    }

    /** Posts the sign-in form; returns the ticket from the redirect, or null when refused. */
    private String ticket(String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "sso/login").openConnection();
        // The ticket is only in the Location header of the 302, so the redirect must not be
        // followed.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=demo&password=" + password + "&service="
                    + URLEncoder.encode(SERVICE, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Any other status, such as the form being shown again for a wrong password, yields null.
        String location = c.getResponseCode() == 302 ? c.getHeaderField("Location") : null;
        // Seven is the length of "ticket=", so everything after it is returned; a Location ending
        // in "?ticket=ST-1" gives "ST-1".
        return location == null ? null : location.substring(location.indexOf("ticket=") + 7);
    }

    @Test
    public void signedInUserGetsAndPutsCourseData() throws Exception {
        Response<ResponseBody> session = new RestPostGetSessions(
                "ticket=" + ticket("demo-pass-1") + "&service=" + URLEncoder.encode(SERVICE, "UTF-8")).executeSync();
        assertEquals(200, session.code());
        JSONObject json = new JSONObject(session.body().string());
        assertEquals(1, json.getInt("userId"));
        new SessionId(RuntimeEnvironment.getApplication().getSharedPreferences("APP", Context.MODE_PRIVATE)).put(json.getString("id"));
        Core.setUserId(1);

        assertTrue(new RestGetGuids().executeSync().string().contains("guid=\"" + GUID + "\""));
        // Reading from the epoch asks for the whole course, so the page content comes back.
        assertTrue(new RestGetCourses("1", GUID, "1970-01-01T00:00:00Z", "android", "d1").executeSync().string()
                .contains("<question-title>Translate into Polish</question-title>"));

        String upload = "<synchronization xmlns=\"http://sync-service.example/synchronization/1.0\"><course course-id=\"" + GUID + "\">"
                + "<learned-page page-number=\"3\" date=\"2026-01-02\" modified=\"2026-01-02T10:00:00Z\"/></course></synchronization>";
        assertNotNull(new RestPutCourses("1", GUID, "regular", "d1", upload).executeSync());
        // Reading from a time later than the course content returns only the page just uploaded,
        // with no page content.
        String changes = new RestGetCourses("1", GUID, "2026-01-01T00:00:00Z", "android", "d1").executeSync().string();
        assertTrue(changes.contains("<learned-page"));
        assertFalse(changes.contains("<page-content"));
    }

    @Test
    public void wrongPasswordOrTicketIsRefused() throws Exception {
        assertNull(ticket("wrong"));
        Response<ResponseBody> session = new RestPostGetSessions(
                "ticket=ST-forged&service=" + URLEncoder.encode(SERVICE, "UTF-8")).executeSync();
        // Any status outside the 2xx range satisfies this check.
        assertFalse(session.isSuccessful());
    }
}
