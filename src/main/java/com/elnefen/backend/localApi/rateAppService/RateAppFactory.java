/*
 * Wraps a FragmentActivity and returns it as a RateAppInterface.
 */
package com.elnefen.backend.localApi.rateAppService;

import androidx.fragment.app.FragmentActivity;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

public class RateAppFactory{

    private FragmentActivity activity;

    public RateAppFactory(FragmentActivity activity){
        this.activity = activity;
    }

    public RateAppInterface build(){
        // The activity must be a WebViewActivity, or this cast throws ClassCastException.
        return (WebViewActivity) activity;
    }
}
