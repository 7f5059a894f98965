/*
 * Writes Retrofit traffic to Timber: failed calls at warning level, requests and response codes at
 * debug, so CrashReportingTree forwards only the failures.
 */
package com.elnefen.logging;

import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Helper class to log requests and responses.
 */
public class RetrofitLogUtils {

    public static void logFailureResponse(Call<ResponseBody> call, Throwable t) {
        Timber.w("FAIL!! (internal error) -> " + call.request().toString() + t.toString());
    }

    public static void logRequest(Request request) {
        Timber.d(request.toString());
    }

    public static void logResponse(Response<ResponseBody> response) {
        String correctUrl;
        int code;
        if (response != null) {
            code = response.code();
            // raw() is the underlying OkHttp response, whose request is the one actually answered,
            // after any redirects; a null response logs code -1 with NO URL.
            correctUrl = response.raw().request().url().toString();
        } else {
            code = -1;
            correctUrl = "NO URL";
        }
        Timber.d("URL -> " + correctUrl + " Code -> " + String.valueOf(code));
    }
}
