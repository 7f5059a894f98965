/*
 * Tests feedback mails through the local API. A full mail must reach the stub server with an app
 * prefix on the subject and the app code version added to the device. The app's own log must
 * record the request. A mail without content is refused.
 */
package com.elnefen.backend.localApi.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class FeedbackServiceTest extends AppTestCase {
    @Test
    public void feedbackReachesTheServerMarkedAsFromTheApp() throws Exception {
        int userId = signIn();
        Reply reply = call("POST", "api/users/" + userId + "/mails",
                "{\"subject\":\"Audio\",\"content\":\"No sound on page 3\",\"device\":\"Pixel\",\"userId\":" + userId + "}");
        assertEquals(reply.toString(), 200, reply.status);

        @SuppressWarnings("unchecked")
        List<String> mails = (List<String>) restServer.getClass().getMethod("mails").invoke(restServer);
        JSONObject mail = new JSONObject(mails.get(mails.size() - 1));
        assertEquals("[ANDROID sm.com] Audio", mail.getString("subject"));
        // The device text starts with the value sent and continues with the app code version.
        assertTrue(mail.getString("device").startsWith("Pixel App code version: 358"));
        // The app's own log (route 1) tells of the request.
        Reply log = call("GET", "api/log", null);
        assertTrue(log.body, log.body.contains("/api/users/" + userId + "/mails requested"));
    }

    @Test
    public void feedbackWithoutContentIsRefusedByTheServer() throws Exception {
        int userId = signIn();
        Reply reply = call("POST", "api/users/" + userId + "/mails", "{\"subject\":\"Audio\",\"device\":\"Pixel\",\"userId\":" + userId + "}");
        assertEquals(reply.toString(), 400, reply.status);
    }
}
