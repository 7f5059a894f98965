/*
 * Requests the current user's guids. It goes through ConnectionManager.repeatCall instead of
 * executing the call once, and does no logging of its own. It returns only the body, or null when
 * repeatCall returns null.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.ConnectionManager;
import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.core.Core;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RestGetGuids {

    @Inject
    @Named("no-zip")
    ApiInterface api;

    private String userId;
    private String platform;

    public RestGetGuids() {

        // The user id is read once here, so this instance keeps the user current at construction
        // even if that later changes.
        this.userId = String.valueOf(Core.getCurrentUserId());
        this.platform = "android";
        Core.getInstance().basicComponent().inject(this);
    }

    public ResponseBody executeSync() {
        ConnectionManager connectionManager = new ConnectionManager();
        Call<ResponseBody> restCall = api.getGuids(userId, platform);
        Response<ResponseBody> response = connectionManager.repeatCall(restCall);
        if (response == null) {
            return null;
        }
        // Retrofit gives a null body for non-2xx replies, so null can also mean an error status.
        return response.body();
    }
}
