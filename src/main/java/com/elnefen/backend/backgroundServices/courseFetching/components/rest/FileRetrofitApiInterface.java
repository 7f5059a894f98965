/*
 * Retrofit calls that fetch a file by URL, buffered or streamed; one binary call adds a Range
 * header so a download can resume partway through the file.
 */
package com.elnefen.backend.backgroundServices.courseFetching.components.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

interface FileRetrofitApiInterface {

    String headerKey = "Accept-Encoding: ";
    String headerValue = "identity";
    String headerRanges = "Range";

    /**
     * The two constants join into the header line Accept-Encoding: identity, which asks for an
     * uncompressed body.
     */
    @Headers(headerKey + headerValue)
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @Headers(headerKey + headerValue)
    @Streaming
    @GET
    Call<ResponseBody> downloadFileStreaming(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> downloadBinFile(@Url String url);

    /**
     * An example header value is bytes=5000-.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadBinFile(@Header(headerRanges) String contentRanges, @Url String url);

}
