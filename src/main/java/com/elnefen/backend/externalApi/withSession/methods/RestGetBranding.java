/*
 * Fetches a user's branding either asynchronously, reporting through a RestBrandingListener, or
 * synchronously, returning the parsed model. Both paths call the same API method and parse the
 * body through getModelFromJson, which keeps the raw JSON for forwarding and reads only the
 * expires field. The async path needs a listener, supplied by the two-argument constructor or
 * setListener, before executeAsync runs. Every async outcome calls onStop first and then exactly
 * one result callback.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import androidx.annotation.Nullable;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.backend.externalApi.withSession.listeners.RestBrandingListener;
import com.elnefen.backend.externalApi.withSession.responseModel.RestBrandingResponseModel;
import com.elnefen.core.Core;
import com.elnefen.logging.RetrofitLogUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestGetBranding {

    @Inject
    @Named("no-zip")
    ApiInterface api;

    /**
     * Used only to name this class in the missing-listener exception message.
     */
    private final String TAG = this.getClass().getSimpleName();

    @Nullable
    private RestBrandingListener listener;

    private int userId;

    public RestGetBranding(int userId, @Nullable RestBrandingListener listener) {
        this.userId = userId;
        this.listener = listener;
        Core.getInstance().basicComponent().inject(this);
    }

    /**
     * Without a listener, for executeSync.
     */
    public RestGetBranding(int userId) {
        this.userId = userId;
        Core.getInstance().basicComponent().inject(this);
    }

    /**
     * Stores the raw body before parsing; a body that is not a JSON object or lacks an expires key
     * throws JSONException, which the async path turns into onUnknownError and the sync path
     * passes on.
     */
    private RestBrandingResponseModel getModelFromJson(String json) throws JSONException {
        RestBrandingResponseModel restGetBrandingResponseModel = new RestBrandingResponseModel();
        restGetBrandingResponseModel.setStringToForward(json);
        JSONObject reader = new JSONObject(json);
        restGetBrandingResponseModel.setExpires(reader.getString("expires"));
        return restGetBrandingResponseModel;
    }

    public void executeAsync() {
        // Fails at once with a clear message instead of a NullPointerException later inside a
        // callback.
        if (listener == null) {
            throw new RuntimeException("Not initialized listener in " + TAG + ".class");
        }
        // onStart fires before the request is enqueued; the matching onStop comes from whichever
        // callback Retrofit invokes.
        listener.onStart();
        Call<ResponseBody> restGetBrandingCall = api.getBranding(userId);
        restGetBrandingCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                RetrofitLogUtils.logResponse(response);
                listener.onStop();
                // Only 200 counts as success: 500 goes to onRetrofitServiceInternalError, and
                // every other code, 404 included, goes to onServerError.
                switch (response.code()) {
                    case 200:
                        try {
                            listener.onBrandingGetSuccess(
                                    getModelFromJson(response.body().string()));
                        } catch (IOException | JSONException e) {
                            listener.onUnknownError();
                        }
                        break;
                    case 500:
                        listener.onRetrofitServiceInternalError();
                        break;
                    default:
                        listener.onServerError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RetrofitLogUtils.logFailureResponse(call, t);
                listener.onStop();
                listener.onUnknownError();
            }
        });
    }

    /**
     * Runs on the calling thread and throws instead of using listener callbacks.
     */
    public RestBrandingResponseModel executeSync() throws IOException, JSONException {
        Call<ResponseBody> restGetBrandingCall = api.getBranding(userId);
        // A null Call yields null rather than a model, so callers must handle both null and the
        // empty model.
        if (restGetBrandingCall == null) return null;
        Response<ResponseBody> response = restGetBrandingCall.execute();
        RetrofitLogUtils.logResponse(response);
        // Retrofit leaves body() null for non-2xx replies, so any error status yields a model
        // built from two empty strings instead of an exception.
        return response.body() != null ?
                getModelFromJson(response.body().string()) :
                new RestBrandingResponseModel("", "");
    }

    @Nullable
    public RestBrandingListener getListener() {
        return listener;
    }

    public void setListener(@Nullable RestBrandingListener listener) {
        this.listener = listener;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
