/*
 * Builds JavaScript call statements from a callback name and string arguments, then runs them in
 * the WebView of the given activity, which must be a WebViewActivity. A trailing "()" or "();" is
 * first removed from the callback and a "javascript:" prefix is added. An argument list follows,
 * where JSON-object arguments are inserted as they are and all other arguments become quoted
 * string literals. invoke logs the statement and posts its evaluation to the UI thread.
 */
package com.elnefen.mobileOperator.util;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CallbackInvoker {

    private Activity activity;

    public CallbackInvoker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Casts the stored activity on each call, so an activity that is not a WebViewActivity fails
     * here with ClassCastException.
     */
    private void evaluateJavascript(String script) {
        ((WebViewActivity) this.activity).getWebView().evaluateJavascript(script, null);
    }

    private String addJsPrefix(String callback) {
        if (callback.startsWith("javascript:")) {
            return callback;
        } else {
            return "javascript:" + callback;
        }
    }

    private boolean isParameterJson(String parameter) {
        if (parameter == null) {
            return false;
        }
        try {
            // Only text that parses as a JSON object counts, so arrays, numbers and "true" are
            // quoted as strings instead.
            new JSONObject(parameter);
            return true;
        } catch (JSONException ex) {
            return false;
        }
    }

    /**
     * For example, "doIt();" becomes "doIt" and then "javascript:doIt".
     */
    private String prepareCallbackToAddParameters(String callback) {
        return addJsPrefix(removeBrackets(callback));
    }

    private String removeBrackets(String callback) {
        if (callback.endsWith("();")) {
            return callback.substring(0, callback.length() - 3);
        } else if (callback.endsWith("()")) {
            return callback.substring(0, callback.length() - 2);
        } else {
            return callback;
        }
    }

    public void invoke(String code) {
        // Timber.tag applies only to the next log call, which is the Timber.d below.
        Timber.tag("newRemoteCrs");
        Timber.d(code);

        this.activity.runOnUiThread(() -> evaluateJavascript(code));
    }

    public void invokeWithNoParameters(String callback) {
        invokeWithParameters(callback, null);
    }

    public void invokeWithOneParameter(String callback, String parameter) {
        String[] parameters = new String[]{parameter};
        invokeWithParameters(callback, parameters);
    }

    public void invokeWithParameters(String callback, @Nullable String[] parameters) {
        String preparedCode = prepareCallbackToAddParameters(callback);
        StringBuilder code = new StringBuilder(preparedCode);

        // For example, callback "done()" with {"{\"a\":1}", "ok"} builds
        // javascript:done({"a":1},"ok");.
        if (parameters != null && parameters.length > 0) {
            code.append("(");
            for (String parameter : parameters) {
                if (isParameterJson(parameter)) {
                    code.append(parameter);
                } else {
                    // quoted and escaped as a JS string literal
                    code.append(JSONObject.quote(parameter));
                }
                code.append(",");
            }
            // Drops the trailing comma left after the last argument before closing the call.
            StringBuilder finalCode = new StringBuilder(code.substring(0, code.length() - 1));
            String finalCodeString = finalCode.append(")").append(";").toString();
            invoke(finalCodeString);
        } else {
            // Reached for null or empty parameters, producing "javascript:cb();" with an empty
            // argument list.
            String finalCodeString = code.append("(").append(")").append(";").toString();
            invoke(finalCodeString);
        }
    }
}
