/*
 * The accesses route of the local API answers from the locally stored copy and asks the server
 * only when sync=true, storing what it gets back. A reply the server refuses is passed on
 * unchanged and is not stored.
 */
package com.elnefen.backend.localApi.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;
import com.elnefen.backend.dao.AccessDao;

import org.junit.Test;

public class AccessServiceTest extends AppTestCase {
    @Test
    public void storedAccessesAreServedUntilASyncIsAsked() throws Exception {
        int userId = signIn();
        String path = "api/users/" + userId + "/accesses";
        Reply first = call("GET", path, null);
        assertEquals(first.toString(), 200, first.status);
        assertEquals(userId, first.json().getInt("userId"));
        // The body is stored exactly as returned.
        assertEquals(first.body, new AccessDao().select(userId).getContent());

        String guid = "acce5500-0000-4000-8000-000000000001";
        // Grants a new access on the replacement server only, so the stored copy is now out of
        // date.
        assertEquals(200, request(server + "stub/access?user=" + userId + "&guid=" + guid, "POST", "").status);

        assertFalse(call("GET", path, null).body.contains(guid));
        assertTrue(call("GET", path + "?sync=true", null).body.contains(guid));
        assertTrue(new AccessDao().select(userId).getContent().contains(guid));
    }

    @Test
    public void refusedAccessesAreRelayedAndNotStored() throws Exception {
        int userId = signIn();
        // A user other than the one signed in.
        int other = userId + 1;
        Reply reply = call("GET", "api/users/" + other + "/accesses", null);
        assertEquals(reply.toString(), 403, reply.status);
        assertNull(new AccessDao().select(other));
    }
}
