/*
 * Builds the Retrofit service that the request classes use. It sets up an OkHttp client with
 * 40-second timeouts and an interceptor that adds session headers to every request, then creates a
 * Retrofit instance over a base URL. The constructor stores serviceUrl and builds everything, so
 * getApiInterface is ready as soon as the object exists.
 */
package com.elnefen.mobileOperator.tMobile.http.restEngine;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elnefen.core.Core;
import com.elnefen.logging.RetrofitLogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TmobileRest {

    /**
     * The same 40 seconds applies separately to connect, read and write.
     */
    private final static long CONNECTION_TIMEOUT_IN_SEC = 40L;
    private TmobileRetrofitInterface apiService;
    private OkHttpClient.Builder httpClient;
    private String serviceUrl;

    public TmobileRest(String serviceUrl) {
        this.serviceUrl = serviceUrl;
        initializeRetrofitService(this.serviceUrl);
    }

    /**
     * The session id is read from Core on every request, so a new session applies to the next call
     * without rebuilding the client. addHeader appends to any existing values rather than
     * replacing them.
     */
    private Response addSessionHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("service", serviceUrl)
                .addHeader("cookie", "SMSESSIONID=" + Core.getSessionId())
                .method(original.method(), original.body());
        Request request = requestBuilder.build();
        // The request is logged after the headers are added, so the log shows what is actually
        // sent.
        RetrofitLogUtils.logRequest(request);
        return chain.proceed(request);
    }

    private void initializeHttpClient() {
        httpClient = new OkHttpClient.Builder();

        httpClient.connectTimeout(CONNECTION_TIMEOUT_IN_SEC, TimeUnit.SECONDS);
        httpClient.readTimeout(CONNECTION_TIMEOUT_IN_SEC, TimeUnit.SECONDS);
        httpClient.writeTimeout(CONNECTION_TIMEOUT_IN_SEC, TimeUnit.SECONDS);
        httpClient.build();

        // The interceptor is added before initializeRetrofitService calls build(), so the client
        // it builds includes the interceptor.
        httpClient.interceptors().add(chain -> addSessionHeaders(chain));
    }

    public TmobileRetrofitInterface getApiInterface() {
        return apiService;
    }

    /**
     * This can be called again with another base URL to rebuild apiService and the client. The
     * service header still uses the serviceUrl given to the constructor.
     */
    public void initializeRetrofitService(String baseUrl) {
        initializeHttpClient();

        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();

        apiService = retrofit.create(TmobileRetrofitInterface.class);
    }
}
