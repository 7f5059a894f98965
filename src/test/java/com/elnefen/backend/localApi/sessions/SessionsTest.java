package com.elnefen.backend.localApi.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.elnefen.AppTestCase;
import com.elnefen.backend.dao.UserSessionsDao;
import com.elnefen.core.Core;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionsTest extends AppTestCase {
    @Test
    public void signInStoresTheSession() throws Exception {
        int userId = signIn();
        // The first user of the stub server has id 1, and the later assertions in this file rely
        // on that value.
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
        // Sign-out leaves no stored session rows, and the v2 session route then answers 404 as
        // well.
        assertTrue(new UserSessionsDao().select().isEmpty());
        assertEquals(404, call("GET", "api/v2/sessions", null).status);
    }

    @Test
    public void rejectedTicketStoresNoSession() throws Exception {
        // The stub server does not accept the forged ticket, so the local API answers 401 and the
        // session route finds nothing.
        Reply reply = call("POST", "api/v2/sessions?ticket=ST-forged&service=" + encode(SERVICE), "");
        assertEquals(reply.toString(), 401, reply.status);
        assertEquals(404, call("GET", "api/sessions", null).status);
    }

    @Test
    public void handedOverSessionIsDuplicatedAndOpensTheApp() throws Exception {
        String handover = webSignIn();
        String original = handover.substring("smsession://".length(), handover.indexOf('?'));
        WebView webView = main.get().getWebView();
        // Loading the authorization page first puts the WebView where the web site leaves it just
        // before handing over.
        webView.loadUrl(server + "authorization/application");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, handover));

        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds, every 10 ms with the looper idled, until the WebView has
        // moved on to the local index page.
        while (!(LOCAL + Core.getIndexAdress()).equals(shadowOf(webView).getLastLoadedUrl()) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(LOCAL + Core.getIndexAdress(), shadowOf(webView).getLastLoadedUrl());
        Reply session = call("GET", "api/sessions", null);
        assertEquals(1, session.json().getInt("userId"));
        // Same user but a different session id: the app duplicated the handed-over session rather
        // than reusing it.
        assertNotEquals(original, session.json().getString("id"));
    }

    @Test
    public void refusedHandoverShowsTheErrorPage() throws Exception {
        WebView webView = main.get().getWebView();
        // A link whose id is not a session must end on the server's 403 error page, with no
        // session stored.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "smsession://not-a-session?service=" + encode(server));

        long end = System.currentTimeMillis() + 10000;
        // String.valueOf turns a null last URL, before anything is loaded, into a string that
        // contains can be called on.
        while (!String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("/authorization/error/403") && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(shadowOf(webView).getLastLoadedUrl()), shadowOf(webView).getLastLoadedUrl().contains("/authorization/error/403"));
        assertTrue(new UserSessionsDao().select().isEmpty());
    }

    @Test
    public void googleSignInOpensTheSessionOfTheAccountsUser() throws Exception {
        WebView webView = main.get().getWebView();
        String signInPage = server + "sso/login?service=" + encode(SERVICE);
        String form = request(signInPage, "GET", null).body;
        // The Google button on the server's sign-in form is an accounts.google.com link, which the
        // client intercepts to start the native sign-in activity.
        Matcher link = Pattern.compile("href=\"(https://accounts\\.google\\.com/[^\"]*)\"").matcher(form);
        assertTrue(form, link.find());
        webView.loadUrl(signInPage);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1)));
        ShadowActivity.IntentForResult signIn = shadowOf(main.get()).getNextStartedActivityForResult();
        // Request code 1 is what the activity uses to recognise the Google sign-in result when it
        // comes back.
        assertEquals(1, signIn.requestCode);

        // A cancelled sign-in leaves the WebView on the sign-in page, as the next assertion
        // checks.
        shadowOf(main.get()).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        assertEquals(signInPage, shadowOf(webView).getLastLoadedUrl());

        signedInWithGoogle(signIn, "nobody@example.com");
        // An account the server does not know gets a 403, and no session is opened.
        assertEquals(403, location(shadowOf(webView).getLastLoadedUrl()).getResponseCode());
        assertEquals(404, call("GET", "api/v2/sessions", null).status);

        signedInWithGoogle(signIn, "demo@example.com");
        String index = LOCAL + Core.getIndexAdress();
        // For the known account, the redirect points back to the app's index page with a ticket,
        // which the test exchanges for a session as the page would.
        String back = location(shadowOf(webView).getLastLoadedUrl()).getHeaderField("Location");
        assertTrue(back, back.startsWith(index + "?ticket="));
        assertEquals(200, call("POST", "api/sessions?ticket=" + encode(ticketIn(back)) + "&service=" + encode(index), "").status);
        assertEquals(1, call("GET", "api/v2/sessions", null).json().getInt("userId"));
    }

    /** The Google activity's result as the device gives it: the account, with an id token whose payload names the e-mail. */
    private void signedInWithGoogle(ShadowActivity.IntentForResult signIn, String email) throws Exception {
        // The token payload is a JSON object holding only the e-mail, base64url-encoded without
        // padding; the other two token parts are fixed strings.
        String claims = Base64.getUrlEncoder().withoutPadding().encodeToString(new JSONObject().put("email", email).toString().getBytes(StandardCharsets.UTF_8));
        // The library's own stored form of a signed-in account.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("tokenId", "eyJhbGciOiJSUzI1NiJ9." + claims + ".c2ln")
                .put("email", email).put("expirationTime", "4102444800").put("grantedScopes", new JSONArray()).put("obfuscatedIdentifier", email).toString());
        // The same recorded IntentForResult is answered each time, so one started sign-in activity
        // yields several results in this test.
        shadowOf(main.get()).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    private static HttpURLConnection location(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so callers can read the status code and Location header of
        // the first response.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    /** Signs in on the web site, which hands the session over to the app as smsession://. */
    private String webSignIn() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "authorization/application").openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            // The stub server's demo account signs in with a form-encoded body.
            out.write("username=demo&password=demo-pass-1".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }
}
