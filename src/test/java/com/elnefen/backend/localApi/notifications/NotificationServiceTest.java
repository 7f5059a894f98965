/*
 * Checks that a notification listed by the local API can be dismissed there, and that the
 * dismissal also reaches the server. The test reads the list through the local API and deletes
 * notification 1. It then polls the server directly with onServer, which sends the app's session
 * cookie, because the server-side flag is only seen to change some time after the local delete has
 * returned.
 */
package com.elnefen.backend.localApi.notifications;

import static org.junit.Assert.assertEquals;

import com.elnefen.AppTestCase;
import com.elnefen.core.Core;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NotificationServiceTest extends AppTestCase {

    /** The notification as the server keeps it for the user. */
    private JSONObject onServer(int user, String id) throws Exception {
        // Asks the server itself for the ANDROID platform list rather than the local API, so the
        // result shows what the server recorded instead of the app's copy.
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "api/users/" + user + "/notifications?platform=ANDROID").openConnection();
        // The session id the app holds since sign-in is sent as the cookie, so the request is made
        // as the signed-in user.
        connection.setRequestProperty("Cookie", "SMSESSIONID=" + Core.getSessionId());
        try (InputStream in = connection.getInputStream()) {
            JSONArray list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("id").equals(id)) {
                    return list.getJSONObject(i);
                }
            }
        }
        // Returns null when no entry has the id; the caller reads getBoolean on the result, so a
        // missing notification ends the test with an exception rather than a failed assertion.
        return null;
    }

    @Test
    public void notificationIsListedThenDismissedHereAndOnTheServer() throws Exception {
        int user = signIn();

        Reply list = call("GET", "api/users/" + user + "/notifications", null);
        assertEquals(list.toString(), 200, list.status);
        JSONObject welcome = list.array().getJSONObject(0);
        assertEquals("1", welcome.getString("id"));
        assertEquals("Welcome", welcome.getJSONArray("content").getJSONObject(0).getString("title"));

        assertEquals(200, call("DELETE", "api/users/" + user + "/notifications/1", null).status);
        // With notification 1 dismissed, the local list answers 404 instead of an empty array.
        assertEquals(404, call("GET", "api/users/" + user + "/notifications", null).status);
        // The server's flag is not set by the time the delete returns, so the test polls every 50
        // ms for up to ten seconds before the final assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!onServer(user, "1").getBoolean("disabled") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(true, onServer(user, "1").getBoolean("disabled"));
    }
}
