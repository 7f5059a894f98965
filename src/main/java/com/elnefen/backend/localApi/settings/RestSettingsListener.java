/*
 * Adds onSuccess, which receives the settings body text on HTTP 200, to the base listener
 * callbacks.
 */
package com.elnefen.backend.localApi.settings;

import com.elnefen.backend.externalApi.withSession.listeners.RestBaseRetrofitListener;

public interface RestSettingsListener extends RestBaseRetrofitListener {
    void onSuccess(String response);
}
