/*
 * Gives page JavaScript a ready() callback; calling it asks the hosting WebViewActivity to make
 * its web view visible.
 */
package com.elnefen.uiContainer.ui.appstatus;

import android.webkit.JavascriptInterface;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

public class AppStatusJsInterface {

    private final WebViewActivity activity;

    public AppStatusJsInterface(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void ready() {
        activity.setVisibleWebView();
    }
}
