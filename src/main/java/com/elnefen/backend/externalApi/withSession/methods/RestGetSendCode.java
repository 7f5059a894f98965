/*
 * Wraps one blocking request that sends a code for a user. The constructor stores the user id and
 * code, then injects the API. executeSync logs the response and returns it unchanged, so the
 * caller must read the status to learn whether the code was accepted.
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

public class RestGetSendCode {

    @Inject
    @Named("no-zip")
    ApiInterface api;

    private String userId;
    private String code;

    public RestGetSendCode(String userId, String code) {
        this.userId = userId;
        this.code = code;
        Core.getInstance().basicComponent().inject(this);
    }

    public Response<ResponseBody> executeSync() throws IOException {
        Call<ResponseBody> restCall = api.getSendCode(userId, code);
        Response<ResponseBody> response = restCall.execute();
        RetrofitLogUtils.logResponse(response);
        return response;
    }
}
