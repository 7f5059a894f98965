/*
 * Wraps one blocking request that deletes a notification for a user. The constructor stores both
 * ids and then asks the app component to inject the API, so executeSync can run right after
 * construction. The response is logged and returned unchanged, whatever its status code, leaving
 * status handling to the caller.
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

public class RestDeleteNotification {

    @Inject
    @Named("no-zip")
    ApiInterface api;

    private String userId;
    private String id;

    public RestDeleteNotification(String userId, String id) {
        this.userId = userId;
        this.id = id;
        // Injection comes last, so api is null until this call returns.
        Core.getInstance().basicComponent().inject(this);
    }

    public Response<ResponseBody> executeSync() throws IOException {
        // The third argument is the literal false on every call from this class.
        Call<ResponseBody> restCall = api.deleteNotification(userId, id, false);
        Response<ResponseBody> response = restCall.execute();
        RetrofitLogUtils.logResponse(response);
        return response;
    }
}
