package com.elnefen.backend.localApi.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elnefen.AppTestCase;
import com.elnefen.backend.dao.UserSessionsDao;
import com.elnefen.core.Core;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SessionsTest extends AppTestCase {
    @Test
    public void signInStoresTheSession() throws Exception {
        int userId = signIn();
        assertEquals(1, userId);
        Reply session = call("GET", "api/sessions", null);
        assertEquals(200, session.status);
        assertEquals(1, session.json().getInt("userId"));
    }

    @Test
    public void signOutWipesTheSession() throws Exception {
        signIn();
        waitForService();
        Reply out = call("DELETE", "api/sessions", null);
        assertEquals(out.toString(), 200, out.status);
        assertTrue(new UserSessionsDao().select().isEmpty());
        assertEquals(404, call("GET", "api/v2/sessions", null).status);
    }

    @Test
    public void rejectedTicketStoresNoSession() throws Exception {
        Reply reply = call("POST", "api/v2/sessions?ticket=ST-forged&service=" + encode(SERVICE), "");
        assertEquals(reply.toString(), 401, reply.status);
        assertEquals(404, call("GET", "api/sessions", null).status);
    }

    @Test
    public void handedOverSessionIsDuplicatedAndOpensTheApp() throws Exception {
        String handover = webSignIn();
        String original = handover.substring("smsession://".length(), handover.indexOf('?'));
        WebView webView = main.get().getWebView();
        webView.loadUrl(server + "authorization/application");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, handover));

        long end = System.currentTimeMillis() + 10000;
        while (!(LOCAL + Core.getIndexAdress()).equals(shadowOf(webView).getLastLoadedUrl()) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(LOCAL + Core.getIndexAdress(), shadowOf(webView).getLastLoadedUrl());
        Reply session = call("GET", "api/sessions", null);
        assertEquals(1, session.json().getInt("userId"));
        assertNotEquals(original, session.json().getString("id"));
    }

    @Test
    public void refusedHandoverShowsTheErrorPage() throws Exception {
        WebView webView = main.get().getWebView();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "smsession://not-a-session?service=" + encode(server));

        long end = System.currentTimeMillis() + 10000;
        while (!String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("/authorization/error/403") && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(shadowOf(webView).getLastLoadedUrl()), shadowOf(webView).getLastLoadedUrl().contains("/authorization/error/403"));
        assertTrue(new UserSessionsDao().select().isEmpty());
    }

    /** Signs in on the web site, which hands the session over to the app as smsession://. */
    private String webSignIn() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "authorization/application").openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("username=demo&password=demo-pass-1".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }
}
