/*
 * Wraps one blocking prefetch request for a guid. The constructor sets the platform to "mobile"
 * and injects the API. executeSync logs the response and returns it unchanged, leaving status
 * handling to the caller.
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

public class RestGetPrefetch {

    @Inject
    @Named("no-zip")
    ApiInterface api;

    private String guid;
    private String platform;


    public RestGetPrefetch(String guid) {

        this.guid = guid;
        // "mobile" rather than an Android-specific value, so this request differs from the others
        // here in its platform argument.
        this.platform = "mobile";
        Core.getInstance().basicComponent().inject(this);
    }

    public Response<ResponseBody> executeSync() throws IOException {
        Call<ResponseBody> restCall = api.getPrefetch(guid, platform);
        Response<ResponseBody> response = restCall.execute();
        RetrofitLogUtils.logResponse(response);
        return response;
    }
}
