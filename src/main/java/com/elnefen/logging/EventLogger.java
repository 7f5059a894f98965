/*
 * Static helpers, with no shared state, that each turn one app occurrence into an analytics event.
 * The event goes either to Crashlytics Answers as a CustomEvent or SearchEvent with attributes, or
 * to Firebase Analytics as an event name plus a Bundle of strings. The Firebase helpers take a
 * Context because FirebaseAnalytics.getInstance needs one. The nested UriStyleParameters only
 * serves reportReferrerToFirebase, splitting a referrer query string into Bundle entries.
 */
package com.elnefen.logging;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EventLogger {

    /**
     * Carries no attributes, so Answers records only that, and how often, it happened.
     */
    public static void courseOpened() {
        CustomEvent courseOpened = new CustomEvent("Course opened");
        Answers.getInstance().logCustom(courseOpened);
    }

    /**
     * The Bin download start, error and validation events all key the file address as url, so
     * their counts can be lined up per file.
     */
    public static void logBinDownloadError(String url) {
        CustomEvent binDownloadError = new CustomEvent("Bin download error");
        binDownloadError.putCustomAttribute("url", url);
        Answers.getInstance().logCustom(binDownloadError);
    }

    public static void logBinValidationError(String url) {
        CustomEvent binValidationError = new CustomEvent("Bin validation error");
        binValidationError.putCustomAttribute("url", url);
        Answers.getInstance().logCustom(binValidationError);
    }

    public static void logBinValidationSuccess(String url) {
        CustomEvent binValidationSuccess = new CustomEvent("Bin validation success");
        binValidationSuccess.putCustomAttribute("url", url);
        Answers.getInstance().logCustom(binValidationSuccess);
    }

    /**
     * The event name is action plus the suffix Error, so action sync is logged as syncError, with
     * error and stackTrace as its two parameters.
     */
    public static void logError(Context context, String action, String error, String stackTrace) {
        Bundle bundle = new Bundle();
        bundle.putString("error", error);
        bundle.putString("stackTrace", stackTrace);
        FirebaseAnalytics.getInstance(context).logEvent(action + "Error", bundle);
    }

    /**
     * Parameters are numbered from 1 in argument order: logIssue(ctx, "x", "a", "b") sends event x
     * with param1=a and param2=b; with no stats the bundle stays empty and only the name is sent.
     */
    public static void logIssue(Context context, String action, String... stats) {
        Bundle bundle = new Bundle();
        int i = 1;
        for (String stat : stats) {
            bundle.putString("param" + i, stat);
            i++;
        }
        FirebaseAnalytics.getInstance(context).logEvent(action, bundle);
    }

    public static void logNotDownloadedError(String url, int userId, String type) {
        CustomEvent notDownloaded = new CustomEvent("NOT DOWNLOADED");
        notDownloaded.putCustomAttribute("FILE", url);
        notDownloaded.putCustomAttribute("PAGE NUMBER", userId);
        notDownloaded.putCustomAttribute("GUID", type);
        Answers.getInstance().logCustom(notDownloaded);
    }

    /**
     * The referrer goes in unparsed as one source value, unlike reportReferrerToFirebase, which
     * splits it into separate parameters.
     */
    public static void logReferrer(String referrer) {
        Answers.getInstance().logCustom(new CustomEvent("Referrer")
                .putCustomAttribute("source", referrer));
    }

    /**
     * Uses the built-in SearchEvent type rather than a CustomEvent, so the text lands in its query
     * field.
     */
    public static void logSearch(String searchText) {
        Answers.getInstance().logSearch(new SearchEvent()
                .putQuery(searchText));
    }

    /**
     * The three Google Play rate events carry the same four attributes under the same keys; only
     * the event name tells which button was chosen.
     */
    public static void neverShowAgainClicked(int userId, String userType, String deviceId, String userName) {
        Answers.getInstance().logCustom(new CustomEvent("Google Play rate: clicked never show again")
                .putCustomAttribute("userId", userId)
                .putCustomAttribute("email", userType)
                .putCustomAttribute("id", deviceId)
                .putCustomAttribute("login", userName));
    }

    public static void onDownloadStart(String url, int userId) {
        CustomEvent binDownloadStart = new CustomEvent("Bin download start");
        binDownloadStart.putCustomAttribute("url", url);
        binDownloadStart.putCustomAttribute("userId", userId);
        Answers.getInstance().logCustom(binDownloadStart);
    }

    public static void onTMobileActivate(String mobileNumber) {
        Answers.getInstance().logCustom(new CustomEvent("onTMobileActivate")
                .putCustomAttribute("mobileNumber", mobileNumber));
    }

    public static void onTMobileBuy(String mobileNumber) {
        Answers.getInstance().logCustom(new CustomEvent("onTMobileBuy")
                .putCustomAttribute("mobileNumber", mobileNumber));
    }

    public static void onTMobileClick() {
        Answers.getInstance().logCustom(new CustomEvent("onTmobileClick"));
    }

    /**
     * An int goes through the Number overload of putCustomAttribute, not the String one used by
     * most attributes here.
     */
    public static void pagesViewedBeforeReps(int pages) {
        Answers.getInstance().logCustom(new CustomEvent("Course pages seen before reps")
                .putCustomAttribute("pages", pages));
    }

    public static void rateInGooglePlayClicked(int userId, String userType, String deviceId, String userName) {
        Answers.getInstance().logCustom(new CustomEvent("Google Play rate: clicked rate in Google Play")
                .putCustomAttribute("userId", userId)
                .putCustomAttribute("email", userType)
                .putCustomAttribute("id", deviceId)
                .putCustomAttribute("login", userName));
    }

    public static void remindMeLaterClicked(int userId, String userType, String deviceId, String userName) {
        Answers.getInstance().logCustom(new CustomEvent("Google Play rate: clicked remind me later")
                .putCustomAttribute("userId", userId)
                .putCustomAttribute("email", userType)
                .putCustomAttribute("id", deviceId)
                .putCustomAttribute("login", userName));
    }

    /**
     * Logged under the fixed name InstallCountError, with the caller's reason as the single
     * parameter.
     */
    public static void reportInstallCountErrorToFirebase(Context context, String reason) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        firebaseAnalytics.logEvent("InstallCountError" , bundle);
    }

    /**
     * The bundle is left empty; the event name alone marks the install.
     */
    public static void reportInstallToFirebase(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("install", bundle);
    }

    /**
     * A referrer of utm_source=play&utm_medium=cpc becomes two bundle entries, utm_source=play and
     * utm_medium=cpc. The same bundle is then sent twice, as campaign_details and as the standard
     * APP_OPEN event, so both carry the campaign fields. The referrer must not be null, since the
     * parser calls split on it.
     */
    public static void reportReferrerToFirebase(Context context, String referrer) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        UriStyleParameters parameters = new UriStyleParameters(referrer);
        Map<String, String> data = parameters.getData();
        for (String key : data.keySet()) {
            bundle.putString(key, data.get(key));
        }
        firebaseAnalytics.logEvent("campaign_details", bundle);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
    }

    /**
     * status is the only numeric attribute here; the rest, including the masked password, are
     * strings.
     */
    public static void sendBuyFailure(String rId, String userId, String mobileNumber, String password,
                                      int status, String errorMessage) {
        // the password itself is never sent to analytics
        Answers.getInstance().logCustom(new CustomEvent("sendBuyFailure")
                .putCustomAttribute("userId", rId)
                .putCustomAttribute("mobileNumber", userId)
                .putCustomAttribute("password", "***")
                .putCustomAttribute("asUrl", password)
                .putCustomAttribute("status", status)
                .putCustomAttribute("errorMessage", errorMessage));
    }

    /**
     * Unlike the failure variant there is no status or errorMessage; a response attribute is
     * recorded instead.
     */
    public static void sendBuySuccess(String rId, String userId, String mobileNumber, String password, String asUrl) {
        // the password itself is never sent to analytics
        Answers.getInstance().logCustom(new CustomEvent("sendBuySuccess")
                .putCustomAttribute("userId", rId)
                .putCustomAttribute("mobileNumber", userId)
                .putCustomAttribute("password", "***")
                .putCustomAttribute("asUrl", mobileNumber)
                .putCustomAttribute("response", asUrl));
    }

    public static void sendLoginThenBuyFailure(String rId, String userId, String mobileNumber, String password, String asUrl,
                                               int status, String errorMessage) {
        // the password itself is never sent to analytics
        Answers.getInstance().logCustom(new CustomEvent("sendLoginThenBuyFailure")
                .putCustomAttribute("userId", rId)
                .putCustomAttribute("mobileNumber", userId)
                .putCustomAttribute("password", "***")
                .putCustomAttribute("rId", password)
                .putCustomAttribute("asUrl", asUrl)
                .putCustomAttribute("status", status)
                .putCustomAttribute("errorMessage", errorMessage));
    }

    public static void sendLoginThenBuySuccess(String rId, String userId, String mobileNumber, String password, String asUrl, String rid) {
        // the password itself is never sent to analytics
        Answers.getInstance().logCustom(new CustomEvent("sendLoginThenBuySuccess")
                .putCustomAttribute("userId", rId)
                .putCustomAttribute("mobileNumber", userId)
                .putCustomAttribute("password", "***")
                .putCustomAttribute("rId", password)
                .putCustomAttribute("asUrl", asUrl)
                .putCustomAttribute("response", rid));
    }

    /**
     * Pairs the path with the storage state string and the removable flag, the boolean turned into
     * the text true or false by String.valueOf.
     */
    public static void setDBPathFromCore(String dbPathFromCore) {
        Answers.getInstance().logCustom(new CustomEvent("setDbPathFromCore")
                .putCustomAttribute("Path", dbPathFromCore)
                .putCustomAttribute("ExternalStorageState", Environment.getExternalStorageState())
                .putCustomAttribute("SDCardPresent", String.valueOf(Environment.isExternalStorageRemovable())));
    }

    /**
     * getCountry yields a region code such as US, or an empty string when the default locale has
     * none.
     */
    public static void sso(String endPoint) {
        Answers.getInstance().logCustom(new CustomEvent("SSO")
                .putCustomAttribute("Locale", Locale.getDefault().getCountry())
                .putCustomAttribute("Endpoint", endPoint));
    }

    /**
     * One attribute, type, holding the error text as passed.
     */
    public static void sttError(String errorText) {
        Answers.getInstance().logCustom(new CustomEvent("sttError").putCustomAttribute("type", errorText));
    }

    public static void syncError(String mes) {
        Answers.getInstance().logCustom(new CustomEvent("syncError").putCustomAttribute("reason", mes));
    }

    /**
     * e must not be null; an exception with no message passes a null error value on to Answers.
     */
    public static void syncError(String s, Exception e) {
        Answers.getInstance().logCustom(new CustomEvent("syncError").putCustomAttribute("reason", s)
                .putCustomAttribute("error", e.getMessage()));
    }

    /**
     * Parses a query-string style referrer into a map of decoded keys and values, built once in
     * the constructor.
     */
    static class UriStyleParameters {
        Map<String, String> data;

        UriStyleParameters(String referrer) {
            data = new HashMap<>();
            String[] params = referrer.split("&");

            for (String param : params) {
                // Only the first = splits, so a=b=c yields key a and value b=c; a piece with no =
                // gives -1 here, and substring(0, -1) then throws StringIndexOutOfBoundsException,
                // which the catch turns into skipping that piece.
                int index = param.indexOf("=");
                try {
                    // URLDecoder turns + and %20 into spaces, so a=x%20y gives value x y; a bad
                    // escape such as %zz throws IllegalArgumentException and the pair is skipped.
                    // A repeated key keeps its last value.
                    data.put(
                            URLDecoder.decode(param.substring(0, index), "UTF-8"),
                            URLDecoder.decode(param.substring(index + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | StringIndexOutOfBoundsException | IllegalArgumentException e) {
                    //Wrong format of referrer data. Ignore it
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the live map, so changes made by a caller are seen by getValue too.
         */
        public Map<String, String> getData() {
            return data;
        }

        /**
         * null when the key was absent or its pair was skipped.
         */
        public String getValue(String key) {
            return data.get(key);
        }
    }
}
