/*
 * Retrofit interface for the "user" resource. It looks up a user by login, registers a new user
 * from a RegisterModel body, and asks for a password reset by numeric id.
 */
package com.elnefen.backend.externalApi.withoutSession.register;

import com.elnefen.backend.externalApi.withoutSession.register.models.GetUserResponse;
import com.elnefen.backend.externalApi.withoutSession.register.models.RegisterModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RegisterInterface
{
    /**
     * Sends the value as the login query parameter and parses the reply into GetUserResponse.
     */
    @GET("user")
    Observable<GetUserResponse> getUser(@Query("login") String mail);

    /**
     * The RegisterModel is written by the Retrofit instance's converter. The return URL goes in
     * the query string and the reply is left as a raw ResponseBody.
     */
    @POST("user")
    Observable<ResponseBody> registerUser(
            @Query("verMailReturnUrl") String returnUrl,
            @Body RegisterModel registerModel
    );

    /**
     * The id fills the {userId} path segment, and the locale goes in the query string.
     */
    @POST("user/{userId}/password")
    Observable<ResponseBody> resetPassword(
            @Path("userId") int userId,
            @Query("locale") String locale
    );
}
