/*
 * Tests the subscription routes of the local API for a new user. The first test reads the prices,
 * the trial offer and the status and expects an unpaid, trial-less user. The second marks the user
 * as subscribed on the stub server and expects the status to follow. It always resets that flag
 * afterwards.
 */
package com.elnefen.backend.localApi.api.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;

public class SubscriptionTest extends AppTestCase {
    @Test
    public void offersTrialAndStatusReachThePageUnpaid() throws Exception {
        int userId = signIn();
        Reply prices = call("GET", "api/users/" + userId + "/catalog/subscription/prices", null);
        assertEquals(200, prices.status);
        // The first price entry must have a subscription period of 1.
        assertEquals(1, prices.array().getJSONObject(0).getInt("subscriptionPeriod"));

        Reply trial = call("GET", "api/users/" + userId + "/catalog/subscription/trial", null);
        assertEquals(trial.body, 200, trial.status);
        assertFalse(trial.json().getBoolean("trialAvailable"));

        Reply status = call("GET", "api/users/" + userId + "/catalog/subscription/status", null);
        assertEquals(status.body, 200, status.status);
        assertFalse(status.json().getBoolean("subscribed"));
    }

    @Test
    public void statusFollowsTheServerOnceSubscribed() throws Exception {
        int userId = signIn();
        // The stub server records the subscription for this user id only; the finally block below
        // sets it back to false even when the assertion fails, so later tests see an unpaid user.
        assertEquals(200, request(server + "stub/subscription?user=" + userId, "POST", "").status);
        try {
            JSONObject status = call("GET", "api/users/" + userId + "/catalog/subscription/status", null).json();
            assertTrue(status.getBoolean("subscribed"));
        } finally {
            request(server + "stub/subscription?user=" + userId + "&value=false", "POST", "");
        }
    }
}
