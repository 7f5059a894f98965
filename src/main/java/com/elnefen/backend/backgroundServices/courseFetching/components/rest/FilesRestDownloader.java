/*
 * Wraps the Retrofit interface in a client that is built once per base URL, with long timeouts for
 * large transfers. Callers pass a path relative to that base. Each method runs its call
 * synchronously on the calling thread and returns the raw response, so the caller must check the
 * status and close the body.
 */
package com.elnefen.backend.backgroundServices.courseFetching.components.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FilesRestDownloader {

    private FileRetrofitApiInterface apiInterface;

    public FilesRestDownloader(String baseUrl) {
        createRetrofitInstance(baseUrl);
    }

    private void createRetrofitInstance(String baseUrl) {
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        // A read timeout of 10000 seconds lets a slow transfer run for hours before the socket
        // gives up, and OkHttp retries failed connections.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(10000, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS);

        okHttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder().build();
                return chain.proceed(request);
            }
        });

        // Retrofit rejects a base URL that has path segments but no trailing slash, so callers
        // split off the file name first.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .client(okHttpBuilder.build())
                .build();

        apiInterface = retrofit.create(FileRetrofitApiInterface.class);
    }

    public Response<ResponseBody> downloadBinFile(String path, long from) throws IOException {
        // An offset of 0 sends no Range header and gets the whole file. Any other offset, say
        // 5000, sends bytes=5000-, which asks for everything from that byte to the end.
        if (from != 0) {
            String ranges = "bytes=" + from + "-";
            return apiInterface.downloadBinFile(ranges, path).execute();
        } else {
            return apiInterface.downloadBinFile(path).execute();
        }
    }

    public Response<ResponseBody> downloadFile(String path) throws IOException {
        return downloadFile(path, false);
    }

    public Response<ResponseBody> downloadFile(String path, boolean isStreaming) throws IOException {
        if (isStreaming) {
            return apiInterface.downloadFileStreaming(path).execute();
        } else {
            return apiInterface.downloadFile(path).execute();
        }
    }

}
