/*
 * Routes every navigation in the activity's WebView and decides whether the app handles it or the
 * page loads. Both shouldOverrideUrlLoading overloads pass the URL to handleUri, where a true
 * result stops the WebView from loading it. handleUri can start native Google sign-in, open
 * CatalogActivity, load the local index, run a session request, or send unknown hosts to an
 * external viewer. onPageFinished then applies regional endpoints and switches splash and WebView
 * visibility based on the finished URL.
 */
package com.elnefen.appComponents.util

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.elnefen.R
import com.elnefen.appComponents.util.endpoints.Endpoint
import com.elnefen.appComponents.util.endpoints.EndpointManager
import com.elnefen.appComponents.util.endpoints.Endpoints
import com.elnefen.backend.localApi.sessions.Result
import com.elnefen.backend.localApi.sessions.SessionsManager
import com.elnefen.core.Core
import com.elnefen.logging.Logger
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity
import timber.log.Timber

/**
 * Intent extra keys that startCatalogActivity fills in for CatalogActivity.
 */
const val DUPLICATE_SESSION_ID_EXTRA = "DUPLICATE_SESSION_ID"
const val COURSES_PRESENT_EXTRA = "COURSES_PRESENT"
const val URL_EXTRA = "URL"

class WebViewResourceClient(private val activity: WebViewActivity, private val coursesPresent: Boolean, private val endpoint: Endpoint) : WebViewClient() {

    private var googleLogin: Boolean = false

    /**
     * Saves the chosen endpoint set, then reveals the WebView; it runs again on every finished
     * page that matches a region URL.
     */
    private fun applyEndpoints(context: Context, endpoints: Endpoints) {
        EndpointManager(context).setEndpoints(endpoints)
        activity.setVisibleWebView()
    }

    /**
     * The checks run in order and the first match wins, so a Google host is caught before the
     * external-host filter. True means the app handled the URL; false lets the WebView load it.
     */
    private fun handleUri(view: WebView, uri: Uri): Boolean {
        val uriString = uri.toString();
        val uriHost = uri.host;
        // Missing authority or service becomes an empty string, so SessionsManager always gets
        // non-null values.
        val uriAuthority = uri.authority ?: ""
        val uriScheme = uri.scheme;
        val uriService = uri.getQueryParameter("service") ?: ""

        if (uriHost != null && uriHost == "accounts.google.com") {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(activity.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()
            val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
            mGoogleSignInClient.revokeAccess()
            val signInIntent = mGoogleSignInClient.signInIntent
            // The sign-in result returns to the activity's onActivityResult with request code 1.
            activity.startActivityForResult(signInIntent, 1)
            return true
        }

        if (uriString.contains("addPremium")) {
            startCatalogActivity(uriString)
            return true
        }

        if (uriString.contains("/catalog")) {
            startCatalogActivity(uriString)
            return true
        }

        if ("bootstrap://" == uriString) {
            view.loadUrl("http://127.0.0.1:8090/" + Core.getIndexAdress())
            return true
        }

        if ("smsession" == uriScheme) {
            val sessionsManager = SessionsManager(activity, uriAuthority, uriService)
            sessionsManager.responsePost { result ->
                activity.runOnUiThread {
                    kotlin.run {
                        if (result == Result.OK) {
                            Timber.d("signin loadIndexUrl smsession")
                            activity.loadIndexUrl()
                            activity.showSplash()
                        } else {
                            Logger.error(Exception("error on getting duplicate session"))
                            // Cookies are cleared and flushed before the error page loads, so that
                            // load carries no old session cookies.
                            CookieManager.getInstance().removeAllCookies(null)
                            CookieManager.getInstance().flush()
                            activity.webView.loadUrl(endpoint.get(Endpoint.Name.URL) + "/authorization/error/403?applicationLogin=true&platform=android")
                        }
                    }
                }
            }
            return true
        }

        // Hosts outside the known app and login hosts are opened in an external viewer
        if (uriHost != null &&
                "127.0.0.1" != uriHost &&
                "www.learnapp.example" != uriHost &&
                "www-test.learnapp.example" != uriHost &&
                "sso.learnapp.example" != uriHost &&
                "sso.learnapp-cn.example" != uriHost &&
                !uriHost.contains("www.learnapp-cn.example") &&
                "account.learnapp.example" != uriHost &&
                "sso-test.learnapp-net.example" != uriHost &&
                "mu-test.learnapp-net.example" != uriHost &&
                "www.facebook.com" != uriHost &&
                "m.facebook.com" != uriHost &&
                "appleid.apple.com" != uriHost &&
                !uriHost.contains("accounts.google") &&
                "accounts.youtube.com" != uriHost &&
                !uriString.contains("/bootstrap")) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
            return true
        }
        // A ticket on the local host only shows the splash; it still returns false, so the WebView
        // loads the URL.
        if (uriHost != null && "127.0.0.1" == uriHost && uriString.contains("?ticket=")) {
            activity.showSplash()
        }
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        Logger.logUrl(url)
        if (url.contains("https://www.learnapp-cn.example")) {
            applyEndpoints(view.context, Endpoints.cn)
        }
        if (url.contains("https://www.learnapp.example")) {
            applyEndpoints(view.context, Endpoints.eu)
        }
        if (url.contains("assets/apps_bootstrap/bootstrap.html")) {
            activity.setVisibleWebView()
        }
        if (url.contains("authorization/application")) {
            activity.hideSplash()
        }
        super.onPageFinished(view, url)
    }

    /**
     * Handles API levels below N, where the WebView passes only the URL string.
     */
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        return handleUri(view, uri)
    }

    fun startCatalogActivity(url: String) {
        val intent = Intent(activity, CatalogActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtra(URL_EXTRA, url)
        // The current session id is passed as the duplicate-session extra together with the URL
        // and the courses flag.
        intent.putExtra(DUPLICATE_SESSION_ID_EXTRA, Core.getSessionId())
        intent.putExtra(COURSES_PRESENT_EXTRA, coursesPresent)
        activity.startActivity(intent)
    }

    /**
     * Handles API level N and above; the request's Uri goes to the same handleUri logic as the
     * string overload.
     */
    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        return handleUri(view, url)
    }
}
