/*
 * Lifecycle callbacks for a request: start, stop, and one hook per failure kind.
 */
package com.elnefen.backend.externalApi.withSession.listeners;

public interface RestBaseRetrofitListener {

    void onStart();

    void onStop();

    void onRetrofitServiceInternalError();

    void onServerError();

    void onNotFound();

    void onUnknownError();
}
