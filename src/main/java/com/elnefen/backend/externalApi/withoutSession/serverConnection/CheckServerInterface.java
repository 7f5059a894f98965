/*
 * Declares the "api/status" endpoint twice: as an RxJava Observable for reactive use, and as a
 * plain Retrofit Call.
 */
package com.elnefen.backend.externalApi.withoutSession.serverConnection;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CheckServerInterface
{
    @GET("api/status")
    Observable<ResponseBody> checkConnection();

    /**
     * A Call can be run synchronously with execute() or queued with enqueue(), outside any RxJava
     * chain.
     */
    @GET("api/status")
    Call<ResponseBody> checkConnectionStatus();
}
