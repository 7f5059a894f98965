/*
 * Shows a catalog web page in a WebView that shares the app's server session through cookies.
 * onCreate reads the course flag, URL and session id from the intent, shows a progress fragment
 * and configures the WebView. It then writes session cookies for the current endpoint and only
 * after that loads the URL. The client removes the progress once a page is visible, shows a dialog
 * on main-frame errors, and closes the activity on the navigation that follows a URL containing
 * "successSingle".
 */
package com.elnefen.appComponents.util

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.crashlytics.android.Crashlytics
import com.elnefen.R
import com.elnefen.appComponents.util.endpoints.Endpoint
import com.elnefen.appComponents.util.endpoints.EndpointManager
import com.elnefen.appComponents.util.endpoints.TestChinaEndpoint
import com.elnefen.appComponents.util.endpoints.TestEUEndpoint
import com.elnefen.uiContainer.ui.progressFragment.ProgressFragment

/**
 * Each property looks its view up on every access and throws if it is missing, so it is only
 * usable after setContentView.
 */
private val CatalogActivity.catalogWebView: WebView get() = findViewById<WebView>(R.id.catalogWebView)!!
private val CatalogActivity.buttonBar: View get() = findViewById<View>(R.id.buttonBar)!!
private val CatalogActivity.imageButton: View get() = findViewById<View>(R.id.imageButton)!!

/**
 * Activity with catalog
 */
class CatalogActivity : AppCompatActivity() {

    /**
     * Holds the progress fragment so that removeLoadingProgress can target it. It stays null until
     * addLoadingProgress runs.
     */
    var fragment: Fragment? = null
    lateinit var host: String
    lateinit var url: Uri
    private var coursePresent: Boolean = false

    private fun addLoadingProgress() {
        fragment = ProgressFragment().also {
            supportFragmentManager.beginTransaction()
                    .add(R.id.catalogContainer, it)
                    .commit()
        }
    }

    private fun finishActivity() {
        finish()
        // Passing zero for both animations after finish suppresses the exit transition.
        overridePendingTransition(0, 0)
    }

    private fun removeLoadingProgress() {
        try {
            fragment?.let {
                supportFragmentManager.beginTransaction()
                        .remove(it)
                        .commit()
            }
        } catch (e: IllegalStateException) {
            Crashlytics.logException(e)
        }
    }

    private fun saveCookies(endpoint: Endpoint, sessionId: String) {
        val domain = if (endpoint.shortName == "cn") ".learning-cn.example" else ".learning.example"
        // Test endpoints get the "TEST" prefix and all others "PROD", so a TestEUEndpoint with
        // session "abc" writes the cookie TEST-SMSESSIONID=abc.
        val serverName = if (endpoint is TestEUEndpoint || endpoint is TestChinaEndpoint) "TEST" else "PROD"
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // dropLast(1) removes the final character of the service value, so a value ending in a
        // slash is stored without it.
        cookieManager.setCookie(domain, serverName + "-SMSERVICE=" + endpoint.get(Endpoint.Name.SERVICE).dropLast(1))
        cookieManager.setCookie(domain, serverName + "-SMSESSIONID=" + sessionId)
    }

    override fun onBackPressed() {
        // Back steps through the web history first and closes the activity only when no history is
        // left.
        if (catalogWebView.canGoBack()) {
            catalogWebView.goBack()
        } else {
            finishActivity()
        }
    }

    fun onClick(view: View) {
        finishActivity()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_catalog)

        // The flag defaults to true, so the button bar is hidden only when the extra is explicitly
        // false.
        coursePresent = intent.getBooleanExtra(COURSES_PRESENT_EXTRA, true)
        if (!coursePresent) {
            buttonBar.visibility = View.GONE
        }
        addLoadingProgress()

        // A missing URL extra is parsed as an empty string, which gives an empty host.
        url = Uri.parse(intent.getStringExtra(URL_EXTRA) ?: "")
        host = url.host ?: ""

        // Without a session id the activity closes before the WebView is configured or loaded.
        val sessionId = intent?.getStringExtra(DUPLICATE_SESSION_ID_EXTRA)
        if (sessionId == null) {
            finishActivity()
            return
        }

        catalogWebView.settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            mediaPlaybackRequiresUserGesture = false
            userAgentString += "android_webview"
        }

        // This flag is shared by both override overloads. Loading ".../successSingle" sets it, and
        // the next navigation after that finishes the activity.
        var withSuccessSingle = false
        catalogWebView.webViewClient = object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                removeLoadingProgress()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only main-frame failures trigger the dialog. Failed subresources such as images
                // are ignored.
                if (request?.isForMainFrame == true) {
                    showNoInternetConnectionDialog()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (withSuccessSingle) {
                    finishActivity()
                }
                if ((request?.url).toString().contains("successSingle")) {
                    withSuccessSingle = true
                }
                // The default implementation returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, request)
            }

            // This deprecated overload serves older API levels and applies the same logic.
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (withSuccessSingle) {
                    finishActivity()
                }
                if (url.toString().contains("successSingle")) {
                    withSuccessSingle = true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        catalogWebView.webChromeClient = WebChromeClient()
        imageButton.setOnClickListener {
            finishActivity()
        }

        // The cookies are written before loadUrl so that the first request already carries the
        // session.
        saveCookies(EndpointManager(this).endpoints, sessionId)
        catalogWebView.loadUrl(url.toString())
    }

    // Shown on main-frame load errors. Cancel closes only this
    // activity, while dismissing outside closes the whole task. Errors while showing, such as
    // after finish, are ignored.
    fun showNoInternetConnectionDialog() {
        try {
            AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
            .setPositiveButton(R.string.ok, { di, _ ->
                di.dismiss()
            })
            .setNegativeButton(R.string.cancel, { _, _ ->
                finishActivity()
            })
            .setOnCancelListener({
                finishAffinity()
            })
            .setMessage(getString(R.string.no_network))
            .show()
        } catch (e: Exception) {
        }
    }
}
