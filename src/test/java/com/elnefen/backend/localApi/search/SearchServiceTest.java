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
        assertEquals(200, call("POST", "api/users/" + user + "/courses/" + course + "/synchronization?mode=normal&async=false", "").status);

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
        JSONObject spanish = call("POST", "api/users/" + user + "/memocards", "{\"question\":\"¿Quieres hablar conmigo?\",\"answer\":\"Do you want to talk to me?\"}").json();
        JSONObject german = call("POST", "api/users/" + user + "/memocards", "{\"question\":\"Was machen wir heute?\",\"answer\":\"What are we doing today?\"}").json();
        String search = "api/users/" + user + "/courses/" + spanish.getInt("courseId") + "/search?q=";

        Reply es = call("GET", search + "hablamos&lang=es", null);
        Reply de = call("GET", search + "gemacht&lang=de", null);
        assertEquals(es.toString(), spanish.getInt("pageNumber"), es.json().getJSONArray("pages").getJSONObject(0).getInt("number"));
        assertEquals(de.toString(), german.getInt("pageNumber"), de.json().getJSONArray("pages").getJSONObject(0).getInt("number"));
    }
}
