/*
 * Deprecated blocking request for a user's learnt courses. The constructor turns the int id into a
 * String, fixes synchro mode on and injects the API. executeSync logs and returns the raw
 * response.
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

@Deprecated
public class RestGetRemoteLearntCourses {

    @Inject
    @Named("no-zip")
    ApiInterface api;

    private String userId;
    private boolean synchroMode;

    @Deprecated
    public RestGetRemoteLearntCourses(int userId) {
        this.userId = String.valueOf(userId);
        // No setter or constructor argument changes this, so every request sends synchro mode as
        // "true".
        this.synchroMode = true;
        Core.getInstance().basicComponent().inject(this);
    }

    public Response<ResponseBody> executeSync() throws IOException {
        // Both values go as Strings: the id's decimal form and "true".
        Call<ResponseBody> restCall = api.getRemoteLearntCourses(userId, String.valueOf(synchroMode));
        Response<ResponseBody> response = restCall.execute();
        RetrofitLogUtils.logResponse(response);
        return response;
    }
}
