/*
 * Builds ApiInterface instances on OkHttp and Retrofit. The base URL and the service header come
 * from endpoint[SERVICE], and the session cookie comes from sessionId. Every client first gets an
 * interceptor that adds those headers and logs the request, then one that repeats server errors.
 * createWithZip appends a third interceptor that gzips request bodies, so each retried attempt
 * passes through compression again. The session id is read once per create call, so a changed
 * session needs a new instance.
 */
package com.elnefen.backend.externalApi.withSession.engine

import com.google.gson.GsonBuilder
import com.elnefen.appComponents.providers.SessionId
import com.elnefen.appComponents.util.endpoints.Endpoint
import com.elnefen.appComponents.util.endpoints.Endpoint.Name.SERVICE
import com.elnefen.logging.RetrofitLogUtils

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response

import okio.BufferedSink
import okio.GzipSink
import okio.Okio

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Applied in initializeHttpClient: 40 seconds to connect, and 120 seconds allowed between reads of
 * a response.
 */
private const val READ_CONNECTION_TIMEOUT_IN_SEC = 120L
private const val SEND_CONNECTION_TIMEOUT_IN_SEC = 40L

class ApiInterfaceFactory(
        val sessionId: SessionId,
        val endpoint: Endpoint
) {
    private fun addGZip(httpClient: OkHttpClient.Builder) {
        httpClient.interceptors().add(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalRequest = chain.request()
                // Requests without a body, such as GETs, pass through untouched, as do requests
                // that already declare an encoding, which also stops a body from being gzipped
                // twice.
                if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                    return chain.proceed(originalRequest)
                }
                val compressedRequest = originalRequest.newBuilder()
                        .header("Content-Encoding", "gzip")
                        .method(originalRequest.method(), this@ApiInterfaceFactory.gzip(originalRequest.body()))
                        .build()
                return chain.proceed(compressedRequest)
            }
        })
    }

    private fun gzip(body: RequestBody?): RequestBody =
            object : RequestBody() {
                override fun contentType(): MediaType? =
                        body!!.contentType()

                // A length of -1 means unknown, because the compressed size is known only after
                // writing, so OkHttp sends the body chunked.
                override fun contentLength(): Long =
                        -1L


                override fun writeTo(sink: BufferedSink) {
                    val gzipSink: BufferedSink = Okio.buffer(GzipSink(sink))
                    body!!.writeTo(gzipSink)
                    // Closing the gzip sink flushes the remaining data and writes the gzip
                    // trailer.
                    gzipSink.close()
                }
            }


    private fun initializeHttpClient(service: String, sessionId: String): OkHttpClient.Builder {
        val httpClient = OkHttpClient.Builder().apply {
            connectTimeout(SEND_CONNECTION_TIMEOUT_IN_SEC, TimeUnit.SECONDS)
                    .readTimeout(READ_CONNECTION_TIMEOUT_IN_SEC, TimeUnit.SECONDS)
                    .build()

            interceptors().add(Interceptor { chain ->
                val original = chain.request()

                // The cookie holds the session id captured when this client was built, not one
                // read again for each request.
                val request = original.newBuilder()
                        .addHeader("service", service)
                        .addHeader("cookie", "SMSESSIONID=$sessionId")
                        .method(original.method(), original.body())
                        .build()
                RetrofitLogUtils.logRequest(request)
                chain.proceed(request)
            })
            // Retries a server-error response to a non-POST, non-PATCH request up to four more times
            interceptors().add(Interceptor { chain ->
                val request = chain.request()
                var response = chain.proceed(request)
                var tryCount = 0
                // POST and PATCH requests are sent only once, whatever status comes back.
                val retriable = request.method() != "POST" && request.method() != "PATCH"

                // A request that keeps failing with 503 is sent five times in all, and the fifth
                // response is returned as it is. Each failed response is closed before the next
                // attempt.
                while (retriable && response.code() >= 500 && tryCount < 4) {
                    tryCount++
                    response.close()
                    response = chain.proceed(request)
                }
                response
            })
        }
        return httpClient
    }

    private fun initializeRetrofit(baseUrl: String, httpClient: OkHttpClient.Builder): Retrofit {
        // Pretty printing only changes how @Body objects are laid out in the JSON request text.
        val gson = GsonBuilder().setPrettyPrinting().create()
        gson.apply {
            return Retrofit.Builder().apply {
                baseUrl(baseUrl)
                addConverterFactory(GsonConverterFactory.create(gson))
                // Building the client here fixes its interceptor list, so addGZip must run before
                // this call, as it does in createWithZip.
                client(httpClient.build())
            }.build()
        }
    }

    fun create(): ApiInterface =
            endpoint[SERVICE].run {
                initializeRetrofit(this, initializeHttpClient(this, sessionId.get())).create(ApiInterface::class.java)
            }


    fun createWithZip(): ApiInterface =
            endpoint[SERVICE].run {
                initializeHttpClient(this, sessionId.get()).let {
                    addGZip(it)
                    initializeRetrofit(this, it).create(ApiInterface::class.java)
                }
            }
}
