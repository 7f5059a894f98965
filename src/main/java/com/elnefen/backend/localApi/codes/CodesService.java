/*
 * Relays code submissions from the local web server to the remote API synchronously and maps the
 * remote result onto a local response. GET reads the id from path segment 2 and POST reads it from
 * segment 3. Both upper-case the "code" query parameter, and POST also forwards the raw "postData"
 * body. A null remote response becomes 500, a socket timeout becomes 504 and any other exception
 * becomes 500.
 */
package com.elnefen.backend.localApi.codes;

import com.elnefen.backend.externalApi.withSession.methods.RestGetSendCode;
import com.elnefen.backend.externalApi.withSession.methods.RestPostSendCode;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CodesService {


    public NanoHTTPD.Response sendCodeGet(WebServer.Request request) {
        List<String> segments = request.getSegments();
        int codeId = Integer.parseInt(segments.get(2));
        String code = request.getParameters().get("code");
        // A request without a code parameter throws here, before the try, so that exception
        // reaches the caller instead of becoming 500.
        code = code.toUpperCase();
        RestGetSendCode restGetCode = new RestGetSendCode(String.valueOf(codeId), code);
        try {
            Response<ResponseBody> response = restGetCode.executeSync();
            if (response != null) {
                NanoHTTPD.Response.Status status;
                // Only an exact 200 passes the body through. Any other status, including other 2xx
                // codes such as 201, is answered with the status and no body.
                if (response.code() == 200) {
                    InputStream body = response.body().byteStream();
                    status = NanoHTTPD.Response.Status.fromInt(response.code());
                    return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), body);
                } else {
                    status = NanoHTTPD.Response.Status.fromInt(response.code());
                    return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"));
                }
            } else {
                return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR);
            }
        } catch (Exception e) {
            // Checking the exception type separates a slow remote (504) from every other failure
            // (500).
            if (e instanceof SocketTimeoutException) {
                return WebServer.createResponse(NanoHTTPD.Response.Status.GATEWAY_TIMEOUT);
            } else {
                return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR);
            }
        }
    }

    public NanoHTTPD.Response sendCodePost(WebServer.Request request) {
        List<String> segments = request.getSegments();
        // The POST path carries one more segment before the id than the GET path.
        int codeId = Integer.parseInt(segments.get(3));
        String code = request.getParameters().get("code");
        code = code.toUpperCase();
        // NanoHTTPD stores a non-multipart request body under the "postData" key of the files map.
        String postData = request.getFiles().get("postData");
        RestPostSendCode restPostCode = new RestPostSendCode(String.valueOf(codeId), code, postData);
        try {
            Response<ResponseBody> response = restPostCode.executeSync();
            if (response != null) {
                NanoHTTPD.Response.Status status;
                InputStream body = null;
                // Unlike sendCodeGet, a non-2xx relays the server's error body. Any 2xx relays the
                // success body, which Retrofit may leave null (e.g. for 204).
                if (response.isSuccessful()) {
                    body = response.body() != null ? response.body().byteStream() : null;
                } else {
                    body = response.errorBody().byteStream();
                }
                status = NanoHTTPD.Response.Status.fromInt(response.code());
                return WebServer.createResponse(status, WebServer.MIME_TYPES.get("json"), body);
            } else {
                return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR);
            }
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                return WebServer.createResponse(NanoHTTPD.Response.Status.GATEWAY_TIMEOUT);
            } else {
                return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR);
            }
        }
    }
}
