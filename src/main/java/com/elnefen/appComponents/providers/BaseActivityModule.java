/*
 * Holds the WebViewActivity passed to its constructor and exposes it as a singleton binding,
 * making that activity the value injected wherever a WebViewActivity is requested.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class BaseActivityModule {
    WebViewActivity webViewActivity;

    public BaseActivityModule(WebViewActivity activity){
        this.webViewActivity=activity;
    }
    @Provides
    @Singleton
    WebViewActivity provideWebViewActivity(){
        return webViewActivity;
    }
}
