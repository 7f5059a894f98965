/*
 * Wraps one blocking request for a user's accesses. The constructor stores the id and triggers
 * injection of the API; executeSync logs the raw response and returns it with no status checks.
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

public class RestGetAccesses {

    @Inject
    @Named("no-zip")
    ApiInterface api;

    private String userId;

    public RestGetAccesses(String userId) {

        this.userId = userId;
        Core.getInstance().basicComponent().inject(this);
    }

    public Response<ResponseBody> executeSync() throws IOException {
        // The platform argument is the fixed string "android" on every request from this class.
        Call<ResponseBody> restCall = api.getAccesses(userId, "android");
        Response<ResponseBody> response = restCall.execute();
        RetrofitLogUtils.logResponse(response);
        return response;
    }
}
