/*
 * Tests the local speech-configuration routes. The language list combines the server's languages
 * with the device's text-to-speech voices. A course's voice is stored per user and course, but
 * only when the request names the whole course. A Robolectric shadow registers UK English as an
 * available voice before the app is asked.
 */
package com.elnefen.backend.localApi.ttsConfigService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnefen.AppTestCase;
import com.elnefen.backend.dao.CourseSpeechSettingsDao;
import com.elnefen.model.course.CourseDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** Speech configuration over the local API: the language lists (route 86) and a course's voice (route 78). */
public class SpeechConfigurationTest extends AppTestCase {
    @Test
    public void languagesComeFromTheServerAndTheDeviceVoices() throws Exception {
        // Registering Locale.UK with the shadow engine is what makes en-GB appear among the
        // available voices.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        int user = signIn();
        Reply reply = call("GET", "api/users/" + user + "/speechConfiguration", null);
        assertEquals(reply.toString(), 200, reply.status);
        JSONObject config = reply.json();
        assertEquals("Polski", config.getJSONArray("languageList").getJSONObject(1).getString("name"));
        assertTrue(config.getJSONObject("available").has("en-GB"));
    }

    @Test
    public void courseVoiceIsStoredForTheCourse() throws Exception {
        int user = signIn();
        // The synced course list makes the sample course exist locally, so its id can be looked up
        // by GUID below.
        assertEquals(200, call("GET", "api/users/" + user + "/learntCourses?sync=true", null).status);
        String voice = "{\"language\":\"en\",\"dialect\":\"GB\"}";
        // allExercises=true applies the voice to the whole course; the speech-synthesis value is a
        // JSON string that is stored unchanged, as the equality check below shows.
        Reply reply = call("PUT", "api/users/" + user + "/courses/" + SAMPLE_GUID + "/speechConfiguration?allExercises=true",
                new JSONObject().put("speech-synthesis", voice).toString());
        assertEquals(reply.toString(), 200, reply.status);
        int courseId = new CourseDao().select(SAMPLE_GUID).getId();
        // The setting is read back for this user and course id, the same pair the route wrote
        // under.
        assertEquals(voice, new CourseSpeechSettingsDao().select(user, courseId).getValue());

        // Neither the whole course nor a page named: nothing is stored, and the page hears so.
        Reply unnamed = call("PUT", "api/users/" + user + "/courses/" + SAMPLE_GUID + "/speechConfiguration",
                new JSONObject().put("speech-synthesis", "{}").toString());
        assertEquals(500, unnamed.status);
        assertEquals(voice, new CourseSpeechSettingsDao().select(user, courseId).getValue());
    }
}
