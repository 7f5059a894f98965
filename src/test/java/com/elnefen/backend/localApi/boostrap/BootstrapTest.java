/*
 * Tests the start of the page through the local API: the environment, the status, sign-in and the
 * bootstrap call. The first start must fetch the user's courses into the local database. A later
 * start must push a change notice to the WebView. The test reads that notice by polling the last
 * JavaScript that Robolectric's shadow recorded and parsing its argument.
 */
package com.elnefen.backend.localApi.boostrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elnefen.AppTestCase;
import com.elnefen.core.Core;
import com.elnefen.model.course.CourseDao;

import org.json.JSONObject;
import org.junit.Test;

/** The start of the page: environment, status, sign-in and bootstrap. */
public class BootstrapTest extends AppTestCase {
    @Test
    public void firstStartFetchesTheUsersCourses() throws Exception {
        JSONObject environment = call("GET", "api/environment", null).json();
        assertEquals(server + "sso/", environment.getString("ssoUrl"));
        assertEquals(LOCAL + Core.getIndexAdress(), environment.getString("ssoService"));
        // waitForService runs before the status call, which is expected to report online.
        waitForService();
        JSONObject status = call("GET", "api/status", null).json();
        assertTrue(status.getBoolean("online"));
        signIn();

        Reply bootstrap = call("GET", "api/bootstrap", null);

        assertEquals(bootstrap.toString(), 200, bootstrap.status);
        // The bootstrap must have stored the sample course locally, as the first course CourseDao
        // returns.
        assertEquals(SAMPLE_GUID, new CourseDao().select().getFirst().getGuid());
    }

    @Test
    public void laterStartTellsThePageWhatChanged() throws Exception {
        waitForService();
        call("GET", "api/status", null);
        signIn();
        // The first bootstrap is the first start; the one checked on the next line is the later
        // start.
        call("GET", "api/bootstrap", null);

        assertEquals(200, call("GET", "api/bootstrap", null).status);

        WebView webView = main.get().getWebView();
        // The notice may arrive after the reply, so the loop keeps running the main looper for up
        // to 20 seconds until the evaluated script mentions appDataChanged.
        long end = System.currentTimeMillis() + 20000;
        while (!String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("appDataChanged") && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The text between the first '(' and the last ')' is taken as the JSON argument, so a
        // script of the form f({...}) yields the object.
        JSONObject changed = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        // The accesses are stored for the first time; the courses came with the first start.
        assertTrue(changed.getBoolean("access"));
        assertEquals(false, changed.getBoolean("learned-courses"));
        assertEquals(false, changed.getBoolean("newAppVersionRequired"));
    }
}
