/*
 * Tests user-made memo cards and page edits through the local API. Adding a card creates a course
 * titled My MemoCards with the card as a page inside a section. The page is then edited, given a
 * file, served, and stripped of the file. Deleting the page leaves it disabled and the units
 * empty. Another test checks that only the owner of a synchronized course can edit its page.
 */
package com.elnefen.backend.localApi.mmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class PagesMMCServiceTest extends AppTestCase {

    @Test
    public void memoCardIsAddedEditedGivenAFileAndDeleted() throws Exception {
        int user = signIn();
        Reply added = call("POST", "api/users/" + user + "/memocards", "{\"question\":\"good night\",\"answer\":\"dobranoc\"}");
        assertEquals(added.toString(), 200, added.status);
        // The course and page numbers come from the add reply, and every later URL is built from
        // them.
        int course = added.json().getInt("courseId");
        int page = added.json().getInt("pageNumber");
        String base = "api/users/" + user + "/courses/" + course + "/pages/" + page;
        assertEquals("My MemoCards", call("GET", "api/users/" + user + "/learntCourses", null).array().getJSONObject(0).getString("title"));
        // Units hold sections in children, and sections hold pages in children; the first page
        // must be the new card.
        JSONObject section = call("GET", "api/users/" + user + "/courses/" + course + "/units", null).array().getJSONObject(0)
                .getJSONArray("children").getJSONObject(0);
        assertEquals(page, section.getJSONArray("children").getJSONObject(0).getInt("number"));

        assertEquals(200, call("PUT", base + "?contentType=json", "{\"question\":\"good evening\",\"answer\":\"dobry wieczór\"}").status);
        JSONObject data = call("GET", base, null).json().getJSONObject("data");
        assertEquals("good evening", data.getString("question"));
        assertEquals("dobry wieczór", data.getString("answer"));

        // The page number is zero-padded to five digits and given the suffix _1, so page 12 gives
        // "00012_1".
        String fileId = String.format("%05d", page) + "_1";
        assertEquals(200, upload(base + "/files?fileId=" + fileId, "moon.png", "png bytes".getBytes(StandardCharsets.UTF_8)));
        String file = call("GET", base, null).json().getJSONArray("files").getString(0);
        assertEquals("png bytes", request(LOCAL + file.substring(1), "GET", null).body);
        // The upload names the file by its id, but the delete takes the stored name, which has the
        // extension added.
        assertEquals(200, call("DELETE", base + "/files?fileName=" + fileId + ".png", null).status);
        assertEquals(0, call("GET", base + "/files", null).array().length());

        assertEquals(200, call("DELETE", base, null).status);
        assertTrue(call("GET", base, null).json().getBoolean("disabled"));
        // Once the only card is deleted, the units route answers with the literal body "null".
        assertEquals("null", call("GET", "api/users/" + user + "/courses/" + course + "/units", null).body);
    }

    @Test
    public void aCoursePageIsEditableByTheCourseOwnerOnly() throws Exception {
        int owner = signIn();
        int course = call("GET", "api/users/" + owner + "/learntCourses?sync=true", null).array().getJSONObject(0).getInt("id");
        assertEquals(200, call("POST", "api/users/" + owner + "/courses/" + course + "/synchronization?mode=normal&async=false", "").status);
        String page = "/courses/" + course + "/pages/3";

        // The id one above the owner's stands for another user, and that user's edit must fail
        // with 500 while the owner's succeeds.
        Reply stranger = call("PUT", "api/users/" + (owner + 1) + page + "?contentType=json", "{\"question\":\"hi\",\"answer\":\"siema\"}");
        Reply own = call("PUT", "api/users/" + owner + page + "?contentType=json", "{\"question\":\"hi there\",\"answer\":\"cześć\"}");

        assertEquals(500, stranger.status);
        assertEquals(own.toString(), 200, own.status);
        assertEquals("hi there", call("GET", "api/users/" + owner + page, null).json().getJSONObject("data").getString("question"));
    }
}
