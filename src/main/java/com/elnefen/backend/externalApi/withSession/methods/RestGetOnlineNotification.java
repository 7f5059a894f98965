/*
 * Wraps one blocking request for a user's online notifications. The constructor fixes the platform
 * value and injects the API; executeSync logs and returns the raw response without status checks.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.core.Core;
import com.elnefen.logging.RetrofitLogUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RestGetOnlineNotification {

    @Inject
    @Named("no-zip")
    ApiInterface api;

    private String userId;
    private String platform;

    public RestGetOnlineNotification(String userId) {
        this.userId = userId;
        // Upper-case "ANDROID", unlike the lower-case "android" that RestGetAccesses and
        // RestGetGuids send.
        this.platform = "ANDROID";
        Core.getInstance().basicComponent().inject(this);
    }

    public Response<ResponseBody> executeSync() throws IOException {
        Call<ResponseBody> restCall = api.getOnlineNotifications(userId, platform);
        Response<ResponseBody> response = restCall.execute();
        RetrofitLogUtils.logResponse(response);
        return response;
    }
}
