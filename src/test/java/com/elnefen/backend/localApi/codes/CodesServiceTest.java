/*
 * Tests gift codes through the local API against the stub server. The first test registers a code
 * for a course guid, checks it and redeems it through the v2 route, then expects the course among
 * the synchronized accesses. The second expects an unknown code to be refused with the server's
 * status and reason.
 */
package com.elnefen.backend.localApi.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;

import org.junit.Test;

public class CodesServiceTest extends AppTestCase {
    @Test
    public void redeemedCodeGrantsTheCourse() throws Exception {
        int userId = signIn();
        String guid = "c0de0000-0000-4000-8000-000000000001";
        assertEquals(200, request(server + "stub/code?code=SPRING-21&guid=" + guid, "POST", "").status);

        // The code is registered in upper case and checked in lower case, so the lookup must not
        // depend on case.
        Reply check = call("GET", "api/users/" + userId + "/codes?code=spring-21", null);
        assertEquals(check.toString(), 200, check.status);
        assertFalse(check.json().getBoolean("used"));

        Reply redeem = call("POST", "api/v2/users/" + userId + "/codes?code=spring-21", "{}");
        assertEquals(redeem.toString(), 200, redeem.status);
        assertEquals(guid, redeem.json().getString("guid"));
        // sync=true makes the accesses come fresh from the server, so the granted guid must appear
        // in them.
        assertTrue(call("GET", "api/users/" + userId + "/accesses?sync=true", null).body.contains(guid));
    }

    @Test
    public void unknownCodeIsRefusedWithTheServersReason() throws Exception {
        int userId = signIn();
        Reply redeem = call("POST", "api/v2/users/" + userId + "/codes?code=nope", "{}");
        assertEquals(404, redeem.status);
        // The body must carry the server's reason text, not just the status.
        assertTrue(redeem.body, redeem.body.contains("unknown code"));
    }
}
