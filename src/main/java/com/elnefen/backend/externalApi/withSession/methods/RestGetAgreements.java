/*
 * Wraps one blocking request for a user's agreements, filtered by platform and language supplied
 * by the caller. The constructor stores all three values and injects the API before returning.
 * executeSync passes them in the same order, logs the response and returns it unchanged, so the
 * caller must check the status code and read the body.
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

public class RestGetAgreements {

    @Inject
    @Named("no-zip")
    ApiInterface api;

    private String userId;
    private String platform;
    private String language;

    public RestGetAgreements(String userId, String platform, String language) {

        this.userId = userId;
        this.platform = platform;
        this.language = language;
        Core.getInstance().basicComponent().inject(this);
    }

    public Response<ResponseBody> executeSync() throws IOException {
        Call<ResponseBody> restCall = api.getAgreements(userId, platform, language);
        Response<ResponseBody> response = restCall.execute();
        RetrofitLogUtils.logResponse(response);
        return response;
    }
}
