/*
 * After sign-in, two agreements are listed and the first is not accepted. Posting acceptance of
 * agreement 1 makes the next listing show it as accepted. The test relies on agreement 1 being
 * first in the list.
 */
package com.elnefen.backend.localApi.agreements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;

import org.json.JSONArray;
import org.junit.Test;

public class AgreementServiceTest extends AppTestCase {
    @Test
    public void acceptedAgreementIsKeptByTheServer() throws Exception {
        int userId = signIn();
        String query = "?userId=" + userId + "&platform=android&language=en";
        JSONArray before = call("GET", "apicpz/agreements" + query, null).json().getJSONArray("agreements");
        assertEquals(2, before.length());
        assertFalse(before.getJSONObject(0).getBoolean("hasUserAgreement"));

        // The body is a JSON array of agreement ids, each with its accepted state.
        Reply post = call("POST", "apicpz/agreements?platform=android&userLang=en", "[{\"agreementId\":1,\"hasUserAgreement\":true}]");
        assertEquals(post.toString(), 200, post.status);

        JSONArray after = call("GET", "apicpz/agreements" + query, null).json().getJSONArray("agreements");
        assertTrue(after.getJSONObject(0).getBoolean("hasUserAgreement"));
    }
}
