/*
 * Gives page JavaScript a hook that makes the hosting WebViewActivity hide its splash screen.
 */
package com.elnefen.uiContainer.ui.splash

import android.webkit.JavascriptInterface

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity

class JsFrontLoadingInterface(private val webViewActivity: WebViewActivity) {

    @JavascriptInterface
    @Suppress("unused")
    fun onFrontLoaded() {
        webViewActivity.hideSplash()
    }
}
