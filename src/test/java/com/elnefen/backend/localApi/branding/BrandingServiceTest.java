/*
 * Checks that a user without branding gets 404 and that this answer is stored locally. The stored
 * answer is written after the reply, so the test polls the BrandingDao for up to ten seconds,
 * idling the looper. Once the answer is stored it expects the same 404 again.
 */
package com.elnefen.backend.localApi.branding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elnefen.AppTestCase;
import com.elnefen.backend.dao.BrandingDao;
import com.elnefen.backend.model.table.brandingEntity.BrandingEntity;

import org.junit.Test;

public class BrandingServiceTest extends AppTestCase {

    @Test
    public void userWithoutBrandingGetsNoneAndTheAnswerIsKept() throws Exception {
        int user = signIn();

        assertEquals(404, call("GET", "api/users/" + user + "/branding", null).status);

        long end = System.currentTimeMillis() + 10000;
        BrandingEntity kept;
        // The loop ends as soon as a row appears or the deadline passes; the assertion after it
        // tells the two cases apart.
        while ((kept = new BrandingDao().select(user)) == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull("kept, so that later starts answer without the server", kept);
        assertEquals(404, call("GET", "api/users/" + user + "/branding", null).status);
    }
}
