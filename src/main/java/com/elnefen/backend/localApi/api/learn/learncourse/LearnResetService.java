/*
 * Relays a course reset to the remote API and maps the outcome to a local response. sendReset
 * reads the course id and tree from the path, runs RestPostSendReset synchronously, and answers
 * with the remote status and body. It answers INTERNAL_ERROR when no body arrives or any other
 * exception occurs, and GATEWAY_TIMEOUT when the call times out on the socket.
 */
package com.elnefen.backend.localApi.api.learn.learncourse;

import com.elnefen.backend.externalApi.withSession.methods.RestPostSendReset;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.io.ByteArrayInputStream;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LearnResetService {

    public NanoHTTPD.Response sendReset(WebServer.Request request) {
        List<String> params = request.getSegments();
        // This parse runs before the try, so a non-numeric course id throws out of the method; the
        // tree segment is sent on unparsed.
        int courseId = Integer.parseInt(params.get(2));
        String tree = params.get(4);

        RestPostSendReset apiCall = new RestPostSendReset(String.valueOf(courseId), tree);
        try {
            Response<ResponseBody> response = apiCall.executeSync();
            if (response != null && (response.body() != null || response.errorBody() != null)) {
                // A 2xx streams the success body; other codes are sent on with the error body's
                // text.
                if (response.isSuccessful()) {
                    return WebServer.createResponse(NanoHTTPD.Response.Status.fromInt(response.code()),
                        WebServer.MIME_TYPES.get("json"), response.body().byteStream());
                } else {
                    String errorBody = response.errorBody().string();

                    ByteArrayInputStream errorResponse = new ByteArrayInputStream(errorBody.getBytes());
                    return WebServer.createResponse(NanoHTTPD.Response.Status.fromInt(response.code()),
                        WebServer.MIME_TYPES.get("json"), errorResponse);
                }
            } else {
                // No response at all, or neither body present, is answered as INTERNAL_ERROR with
                // no body.
                return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    WebServer.MIME_TYPES.get("json"), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException) {
                return WebServer.createResponse(NanoHTTPD.Response.Status.GATEWAY_TIMEOUT,
                    WebServer.MIME_TYPES.get("json"), null);
            } else {
                return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    WebServer.MIME_TYPES.get("json"), null);
            }
        }
    }
}
