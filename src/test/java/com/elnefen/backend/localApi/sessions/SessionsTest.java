package com.elnefen.backend.localApi.sessions;

import static org.junit.Assert.assertEquals;

import com.elnefen.AppTestCase;

import org.junit.Test;

public class SessionsTest extends AppTestCase {
    @Test
    public void signInStoresTheSession() throws Exception {
        int userId = signIn();
        assertEquals(1, userId);
        Reply session = call("GET", "api/sessions", null);
        assertEquals(200, session.status);
        assertEquals(1, session.json().getInt("userId"));
    }
}
