/*
 * Fetches a user's settings from the remote API through the injected "no-zip" ApiInterface. The
 * constructor stores the user id and listener, then injects api, so api is ready right after
 * construction. executeAsync reports through the listener: onStart, then onStop before each
 * outcome callback. executeSync returns the body text directly and does not touch the listener.
 */
package com.elnefen.backend.localApi.settings;

import static java.net.HttpURLConnection.HTTP_BAD_GATEWAY;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NO_CONTENT;
import static java.net.HttpURLConnection.HTTP_OK;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.core.Core;
import com.elnefen.logging.RetrofitLogUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestGetSettings {


    //--------------------------------------------------------------------------------------------//
    //  RetroApis
    //--------------------------------------------------------------------------------------------//

    @Inject
    @Named("no-zip")
    ApiInterface api;

    //******************************************************************************************//
    //                                          Variables                                       //
    //******************************************************************************************//

    private int userId;
    /**
     * Needed only by executeAsync. The callbacks read this field when they fire, so setListener
     * after enqueue changes which listener receives the result.
     */
    @Nullable
    private RestSettingsListener listener;


    //******************************************************************************************//
    //                                          Constructors                                    //
    //******************************************************************************************//

    public RestGetSettings(int userId, @Nullable RestSettingsListener listener) {
        this.userId = userId;
        this.listener = listener;
        // Injection happens after the fields are set. Without it, api stays null and both execute
        // methods fail.
        Core.getInstance().basicComponent().inject(this);
    }

    //******************************************************************************************//
    //                                         Execute                                          //
    //******************************************************************************************//

    public void executeAsync() {

        // Fails before onStart or any request when no listener is set.
        if (listener == null)
            throw new RuntimeException("Not initialized listener in RestGetSettings");

        listener.onStart();
        // The id is sent as text, so 42 becomes "42".
        api.getSettings(String.valueOf(userId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                RetrofitLogUtils.logResponse(response);

                // onStop always precedes the outcome callback for any HTTP response.
                listener.onStop();

                // 200 gives onSuccess with the body text, or onUnknownError when the body is null
                // or unreadable. 204 gives onNotFound followed by onUnknownError. 502 gives
                // onServerError. 500 gives onRetrofitServiceInternalError. Any other code, such as
                // 404, gives onUnknownError.
                switch (response.code()) {

                    case HTTP_OK:
                        try {
                            // string() consumes the body stream, so the body can be read only
                            // once.
                            if (response.body() != null)
                                listener.onSuccess(response.body().string());
                            else
                                listener.onUnknownError();
                        } catch (Exception e) {
                            listener.onUnknownError();
                        }
                        break;

                    case HTTP_NO_CONTENT:
                        listener.onNotFound();
                        listener.onUnknownError();
                        break;
                    case HTTP_BAD_GATEWAY:
                        listener.onServerError();
                        break;
                    case HTTP_INTERNAL_ERROR:
                        listener.onRetrofitServiceInternalError();
                        break;
                    default:
                        listener.onUnknownError();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers network errors and cancellation: onStop, then onUnknownError.
                RetrofitLogUtils.logFailureResponse(call, t);

                listener.onStop();
                listener.onUnknownError();
            }
        });
    }


    /*********************************************************************************************
     * executeSync - Performs synchronous network request to service
     * @return Response body, or an empty string when there is none
     *********************************************************************************************/
    @NonNull
    public String executeSync() throws IOException {
        // Blocks the calling thread. IOException from execute propagates to the caller.
        Call<ResponseBody> call = api.getSettings(String.valueOf(userId));
        if (call != null) {
            Response<ResponseBody> responseBodyResponse = call.execute();
            RetrofitLogUtils.logResponse(responseBodyResponse);

            // Retrofit's body() is null for non-success responses, so an error status also yields
            // "", just like a missing API call.
            if (responseBodyResponse.body() != null) {
                return responseBodyResponse.body().string();
            }
        }
        return "";

    }


    //******************************************************************************************//
    //                                GETTERS & SETTERS & STATUS                                //
    //******************************************************************************************//

    @Nullable
    public RestSettingsListener getListener() {
        return listener;
    }


    public int getUserId() {
        return userId;
    }


    public void setListener(@Nullable RestSettingsListener listener) {
        this.listener = listener;
    }


    public void setUserId(int userId) {
        // Affects only requests started after the change.
        this.userId = userId;
    }




}
