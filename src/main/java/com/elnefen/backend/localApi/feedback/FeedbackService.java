/*
 * Forwards feedback posted to the local server. It reads the JSON form part stored under
 * "postData" and parses it into a RestFeedBackRequestModel. It then tags the subject, appends
 * fixed app version text to the device field and sends the model as FEEDBACK through
 * RestPostFeedBack. The reply is a bodiless status.
 */
package com.elnefen.backend.localApi.feedback;

import com.google.gson.Gson;
import com.elnefen.backend.externalApi.withSession.methods.RestPostFeedBack;
import com.elnefen.backend.externalApi.withSession.requestModel.RestFeedBackRequestModel;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;

import java.net.SocketTimeoutException;

public class FeedbackService {

    public FeedbackService() {

    }


    public NanoHTTPD.Response sendFeedback(WebServer.Request request) {
        NanoHTTPD.Response.Status status;
        final String TAG_POST = "postData";
        String fetchingContentPostJson = request.getFiles().get(TAG_POST);

        // Gson returns null for null or empty input, and the setSubject call below would then
        // throw outside the try.
        RestFeedBackRequestModel requestModel = new Gson().fromJson(fetchingContentPostJson,
                RestFeedBackRequestModel.class);
        // every feedback from the android app is marked
        // [ANDROID sm.com]
        // and some android version info is added as well
        requestModel.setSubject("[ANDROID sm.com] " +requestModel.getSubject());
        String currentDevice = requestModel.getDevice();
        // Example: device "abc" becomes "abc App code version: 358, App release name:
        // 1.6.358.2.11.89"; a null device becomes the text "null" followed by the same suffix.
        String addDevice = currentDevice +  " App code version: 358, " +
                "App release name: 1.6.358.2.11.89";

        requestModel.setDevice(addDevice);

        RestPostFeedBack method = new RestPostFeedBack(requestModel, RestPostFeedBack.FeedbackType.FEEDBACK);

        try {
            // The int that executeSync returns is treated as an HTTP code and echoed back as the
            // local status.
            status = NanoHTTPD.Response.Status.fromInt(method.executeSync());
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException){
                status = NanoHTTPD.Response.Status.GATEWAY_TIMEOUT;
            } else {
                status = NanoHTTPD.Response.Status.INTERNAL_ERROR;
            }
        }
        return WebServer.createResponse(status);
    }
}
