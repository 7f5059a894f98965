/*
 * Builds a CheckServerInterface for a given backend URL. Each call to getApiInterface creates a
 * new OkHttp builder with 25-second connect and read timeouts and an interceptor that logs each
 * outgoing request. It then wraps the client in a Retrofit instance with an RxJava2 call adapter
 * and a pretty-printing Gson converter. The builder and the service live in fields, but both are
 * replaced on every call, so each caller gets a freshly configured instance for its URL.
 */
package com.elnefen.backend.externalApi.withoutSession.serverConnection;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.elnefen.logging.RetrofitLogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckServerRestEngine
{
    private CheckServerInterface apiService;
    private OkHttpClient.Builder httpClient;
    private static final long CONNECTION_TIMEOUT_IN_SEC = 25;


    private void initializeHttpClient()
    {
        this.httpClient = new OkHttpClient.Builder();
        // The client built here is not kept. The timeouts stay on the builder and take effect when
        // it is built again in initializeRetrofitService.
        this.httpClient
                .connectTimeout(CONNECTION_TIMEOUT_IN_SEC, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT_IN_SEC, TimeUnit.SECONDS)
                .build();

        // The interceptor rebuilds the request with the same method and body, logs it through
        // RetrofitLogUtils, and passes it on down the chain.
        this.httpClient.interceptors().add(chain ->
        {
            Request request = chain.request();
            Request newRequest = request
                    .newBuilder()
                    .method(request.method(), request.body())
                    .build();
            //Logging
            RetrofitLogUtils.logRequest(newRequest);

            return chain.proceed(newRequest);
        });
    }

    private void initializeRetrofitService(String backendURL)
    {
        // A new builder is created first, so interceptors from an earlier call do not pile up on
        // this one.
        this.initializeHttpClient();

        // Retrofit rejects a base URL whose path does not end in "/", and the relative
        // "api/status" is appended after that path.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(backendURL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setPrettyPrinting().create()))
                .client(this.httpClient.build())
                .build();

        this.apiService = restAdapter.create(CheckServerInterface.class);
    }

    /**
     * Every call rebuilds the client and the service, so repeated calls return separate instances
     * rather than a cached one.
     */
    public CheckServerInterface getApiInterface(String backendURL)
    {
        this.initializeRetrofitService(backendURL);

        return this.apiService;
    }
}
