/*
 * Tests page notes through the local API on the sample course after it has been listed with
 * sync=true and then synchronized synchronously. syncedSampleCourse returns the course's URL
 * prefix, and each test works on its own page. The note and its media are first created and then
 * read back. The media is fetched at the path the note reports, and then the note is deleted. A
 * note can also be created with PUT. Media uploaded to a page without a note is refused.
 */
package com.elnefen.backend.localApi.api.notesService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class NotesServiceTest extends AppTestCase {

    /** The sample course as the app gets it: listed from the server, then synchronized. */
    private String syncedSampleCourse(int user) throws Exception {
        Reply list = call("GET", "api/users/" + user + "/learntCourses?sync=true", null);
        int course = list.array().getJSONObject(0).getInt("id");
        // With async=false the synchronization finishes before the reply comes, so the pages exist
        // when the notes calls follow.
        Reply sync = call("POST", "api/users/" + user + "/courses/" + course + "/synchronization?mode=normal&async=false", "");
        assertEquals(sync.toString(), 200, sync.status);
        return "api/users/" + user + "/courses/" + course;
    }

    @Test
    public void noteWithMediaIsSavedShownServedAndRemoved() throws Exception {
        String page = syncedSampleCourse(signIn()) + "/pages/3";

        Reply posted = call("POST", page + "/notes?newMedia=true", "{\"content\":\"remember me\"}");
        // Posting with newMedia=true gives the media slot number 1, which the upload below must
        // name.
        assertEquals(posted.toString(), 1, posted.json().getInt("newMediaId"));
        byte[] picture = "not really a png".getBytes(StandardCharsets.UTF_8);
        assertEquals(200, upload(page + "/notes/media?number=1", "photo.png", picture));

        Reply note = call("GET", page + "/notes", null);
        assertEquals(note.toString(), 200, note.status);
        assertEquals("remember me", note.json().getString("content"));
        JSONObject media = note.json().getJSONArray("media").getJSONObject(0);
        assertEquals("1", media.getString("number"));
        // The first character of the reported path is dropped before it is joined to LOCAL, and
        // the served body must match the uploaded bytes.
        Reply served = request(LOCAL + media.getString("path").substring(1), "GET", null);
        assertEquals(served.toString(), "not really a png", served.body);

        assertEquals(200, call("DELETE", page + "/notes", null).status);
        // After deletion the notes route answers 204, with no content, rather than 404.
        assertEquals(204, call("GET", page + "/notes", null).status);
    }

    @Test
    public void puttingANoteOnAPageWithoutOneCreatesIt() throws Exception {
        String page = syncedSampleCourse(signIn()) + "/pages/4";

        Reply put = call("PUT", page + "/notes", "{\"content\":\"first words\"}");
        assertEquals(put.toString(), 200, put.status);
        assertTrue(put.toString(), put.json().getLong("id") > 0);
        assertEquals("first words", call("GET", page + "/notes", null).json().getString("content"));
    }

    @Test
    public void mediaIsRefusedForAPageWithoutANote() throws Exception {
        String page = syncedSampleCourse(signIn()) + "/pages/5";

        // With no note on page 5 the upload fails with 500, and no note is created as a side
        // effect.
        assertEquals(500, upload(page + "/notes/media?number=1", "photo.png", new byte[]{1, 2, 3}));
        assertEquals(204, call("GET", page + "/notes", null).status);
    }
}
