/*
 * Answers a local-server request for a dictionary translation. It builds a
 * RestGetDictionaryTranslation from the request's path segments and query parameters, runs it
 * synchronously and relays the remote result. On HTTP 200 the remote body is streamed back as
 * JSON. Any other outcome becomes a bodiless response whose status is copied from the remote code,
 * or set to gateway timeout or internal error.
 */
package com.elnefen.backend.localApi.dictionary;

import com.elnefen.backend.externalApi.withSession.methods.RestGetDictionaryTranslation;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DictionaryService {

    public DictionaryService() {
    }

    /**
     * Segment 2 must be a decimal user id: Integer.valueOf throws NumberFormatException otherwise,
     * and a short path throws IndexOutOfBoundsException. Absent parameters stay null, except
     * searchInTranslations, which Boolean.valueOf turns into false unless it equals "true"
     * ignoring case.
     */
    private RestGetDictionaryTranslation initMethodFromParameters(Map<String, String> parameters, List<String> segments) {
        Integer userId = Integer.valueOf(segments.get(2));
        String phrase = parameters.get("phrase");
        String interfaceLang = parameters.get("language");
        String course = parameters.get("translationLanguage");
        Boolean searchFindButtonPressed = Boolean.valueOf(parameters.get("searchInTranslations"));
        String loc = parameters.get("type");
        String innerLang = parameters.get("innerLang");
        String guid = parameters.get("guid");

        return new RestGetDictionaryTranslation(userId, phrase, interfaceLang, course, searchFindButtonPressed, loc, innerLang, guid);
    }

    public NanoHTTPD.Response getTranslation(WebServer.Request request) {
        Map<String, String> parameters = request.getParameters();
        List<String> segments = request.getSegments();
        // Built before the try, so a bad user id segment propagates to the caller rather than
        // becoming an error status.
        RestGetDictionaryTranslation method = initMethodFromParameters(parameters, segments);

        NanoHTTPD.Response.Status status;
        try {
            Response<ResponseBody>  response = method.executeSync();
            if (response != null){
                if (response.code() == 200){
                    // The remote body stream is handed straight to the local response rather than
                    // read into memory first.
                    InputStream targetStream = response.body().byteStream();
                    return  WebServer.createResponse(NanoHTTPD.Response.Status.OK,
                            WebServer.MIME_TYPES.get("json"), targetStream);
                } else{
                    // A non-200 remote code, for example 404, is mirrored as the local status with
                    // no body.
                    status = NanoHTTPD.Response.Status.fromInt(response.code())    ;
                }
            } else {
                status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
            }
        } catch (Exception e) {
            // A socket timeout maps to 504; every other exception, including one thrown inside
            // executeSync, maps to 500.
            if (e instanceof SocketTimeoutException){
                status = NanoHTTPD.Response.Status.GATEWAY_TIMEOUT;
            } else {
                status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
            }
        }
        return WebServer.createResponse(status);
    }

}
