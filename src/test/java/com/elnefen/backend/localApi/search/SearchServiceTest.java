/*
 * Tests the local full-text search. A synchronized sample course page is found by an inflected
 * English query, memo cards are found by Spanish and German inflections, and irregular forms are
 * found through their base words. Each test creates its data through the local API, then queries
 * the course's search route with q and lang. In every case the query word differs from the stored
 * text, so a literal match cannot pass.
 */
package com.elnefen.backend.localApi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;

public class SearchServiceTest extends AppTestCase {

    @Test
    public void sampleCoursePageIsFoundByTheEnglishStemOfTheQuery() throws Exception {
        int user = signIn();
        Reply list = call("GET", "api/users/" + user + "/learntCourses?sync=true", null);
        int course = list.array().getJSONObject(0).getInt("id");
        // The sample course's pages must be on the device before they can be searched, so a normal
        // synchronization runs synchronously first.
        assertEquals(200, call("POST", "api/users/" + user + "/courses/" + course + "/synchronization?mode=normal&async=false", "").status);

        // Matching 'meetings' requires matching on the stem, since the assertions expect a hit on
        // page 1.
        Reply found = call("GET", "api/users/" + user + "/courses/" + course + "/search?q=meetings&lang=en", null);

        JSONObject result = found.json();
        assertEquals(found.toString(), 1, result.getInt("count"));
        JSONObject page = result.getJSONArray("pages").getJSONObject(0);
        assertEquals(1, page.getInt("number"));
        assertEquals(1, page.getInt("lt"));
        assertTrue(page.toString(), page.getInt("rt") > 1);
    }

    @Test
    public void memoCardsAreFoundByTheirSpanishAndGermanStems() throws Exception {
        int user = signIn();
        // Creating a memo card answers with its courseId and pageNumber; both searches use the
        // first card's course, so both cards are expected in it.
        JSONObject spanish = call("POST", "api/users/" + user + "/memocards", "{\"question\":\"¿Quieres hablar conmigo?\",\"answer\":\"Do you want to talk to me?\"}").json();
        JSONObject german = call("POST", "api/users/" + user + "/memocards", "{\"question\":\"Was machen wir heute?\",\"answer\":\"What are we doing today?\"}").json();
        String search = "api/users/" + user + "/courses/" + spanish.getInt("courseId") + "/search?q=";

        // Neither query word occurs in the cards verbatim: 'hablamos' shares its stem with
        // 'hablar', and 'gemacht' with 'machen'.
        Reply es = call("GET", search + "hablamos&lang=es", null);
        Reply de = call("GET", search + "gemacht&lang=de", null);
        assertEquals(es.toString(), spanish.getInt("pageNumber"), es.json().getJSONArray("pages").getJSONObject(0).getInt("number"));
        assertEquals(de.toString(), german.getInt("pageNumber"), de.json().getJSONArray("pages").getJSONObject(0).getInt("number"));
    }

    @Test
    public void irregularFormsAreSearchedUnderTheirBaseWords() throws Exception {
        int user = signIn();
        String cards = "api/users/" + user + "/memocards";
        JSONObject english = call("POST", cards, "{\"question\":\"Where is the child?\",\"answer\":\"Wo ist das Kind?\"}").json();
        JSONObject german = call("POST", cards, "{\"question\":\"Wir gehen nach Hause.\",\"answer\":\"We walk home.\"}").json();
        JSONObject spanish = call("POST", cards, "{\"question\":\"Quiero tener un perro.\",\"answer\":\"I want a dog.\"}").json();
        String search = "api/users/" + user + "/courses/" + english.getInt("courseId") + "/search?q=";

        // Each row pairs a query with the card it must find: 'children', 'ging' and 'tuve' are
        // irregular forms of 'child', 'gehen' and 'tener' in the English, German and Spanish
        // cards.
        for (Object[] form : new Object[][]{{"children&lang=en", english}, {"ging&lang=de", german}, {"tuve&lang=es", spanish}}) {
            Reply found = call("GET", search + form[0], null);
            // Exactly one hit is expected, so a query that matched several cards would fail here.
            assertEquals(found.toString(), 1, found.json().getInt("count"));
            assertEquals(found.toString(), ((JSONObject) form[1]).getInt("pageNumber"), found.json().getJSONArray("pages").getJSONObject(0).getInt("number"));
        }
    }
}
