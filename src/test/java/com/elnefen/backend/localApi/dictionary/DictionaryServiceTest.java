/*
 * Tests the dictionary search, which the local API answers through the server. A known phrase must
 * come back with its translation. A request the server refuses must keep the server's status.
 */
package com.elnefen.backend.localApi.dictionary;

import static org.junit.Assert.assertEquals;

import com.elnefen.AppTestCase;

import org.json.JSONArray;
import org.junit.Test;

public class DictionaryServiceTest extends AppTestCase {

    @Test
    public void phraseIsTranslatedThroughTheServer() throws Exception {
        int user = signIn();

        // The space in the phrase is URL-encoded as %20, and the reply must hold exactly one
        // result.
        Reply reply = call("GET", "api/users/" + user + "/dictionary/search?phrase=good%20morning&language=en&translationLanguage=pl&searchInTranslations=false", null);

        assertEquals(reply.toString(), 200, reply.status);
        JSONArray results = reply.json().getJSONArray("results");
        assertEquals(1, results.length());
        assertEquals("dzień dobry", results.getJSONObject(0).getString("translation"));
    }

    @Test
    public void serverRefusalIsPassedOnWithItsStatus() throws Exception {
        int user = signIn();

        // An empty phrase makes the server answer 400, and the local API passes that status
        // through unchanged.
        assertEquals(400, call("GET", "api/users/" + user + "/dictionary/search?phrase=&language=en", null).status);
    }
}
