/*
 * Request lifecycle callbacks: start, stop, a string response, or an error code with an optional
 * message.
 */
package com.elnefen.mobileOperator.tMobile.http;

import androidx.annotation.Nullable;

public interface TmobileListener {

    void onStart();

    void onStop();

    void onSuccess(String response);

    void onError(int errorCode, @Nullable String errorMessage);

}
