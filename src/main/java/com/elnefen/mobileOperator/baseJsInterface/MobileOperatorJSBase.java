/*
 * Shared base for JavaScript bridge classes. On construction it injects the hosting
 * WebViewActivity and builds a CallbackInvoker and a ReadyToUseProgressDialog around that activity
 * for subclasses to use. It also offers a long snackbar in the app colour that can be requested
 * from any thread.
 */
package com.elnefen.mobileOperator.baseJsInterface;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.elnefen.R;
import com.elnefen.mobileOperator.util.CallbackInvoker;
import com.elnefen.mobileOperator.util.ReadyToUseProgressDialog;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import javax.inject.Inject;

/**
 * Base class for methods that are present in most of js native bridge for operator specyfic modules
 */
public class MobileOperatorJSBase {
    @Inject
    protected WebViewActivity activity;

    protected CallbackInvoker callbackInvoker;
    protected ReadyToUseProgressDialog progressDialog;

    /**
     * Injection has to run first because both helpers below are built from the injected activity
     * and would otherwise receive null.
     */
    protected MobileOperatorJSBase() {
        WebViewActivity.provideBaseActivity().into(this);
        callbackInvoker = new CallbackInvoker(activity);
        progressDialog = new ReadyToUseProgressDialog(activity);
    }

    private void showSnackbar(int message) {
        final Snackbar snackbar = Snackbar.make(activity.getRootWebContainer(), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.colorElneFen));
        snackbar.show();
    }

    protected void showSnackbarOnUiThread(int message) {
        // Snackbar view work is posted to the activity's UI thread, so subclasses may call this
        // from other threads.
        activity.runOnUiThread(() -> showSnackbar(message));
    }
}
