/*
 * Declares the endpoints under /api/users/{userId}/tmobile/ as Retrofit calls that return the raw
 * response body. The constants supply the path pieces and the query parameter names.
 */
package com.elnefen.mobileOperator.tMobile.http.restEngine;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TmobileRetrofitInterface {

    String USER_ID = "userId";
    String MOBILE_NUMBER = "mobileNumber";
    String STATUS = "status";
    String ACTIVATE = "activate";
    String VERIFY_LOGIN = "verifyLogin";
    String PASSWORD = "password";
    String AS_URL = "asUrl";
    String BUY = "buy";
    String OTP_PASS = "otpPass";
    String RID = "rid";
    String LOGIN = "login";
    String API_USERS_UID_TMOBILE = "/api/users/{" + USER_ID + "}/tmobile/";
    /**
     * The trailing slash makes SSO + LOGIN resolve to "sso/login" under the user path.
     */
    String SSO = "sso/";

    @GET(API_USERS_UID_TMOBILE + STATUS)
    Call<ResponseBody> getActualData(
            @Path(USER_ID) String userId);

    @POST(API_USERS_UID_TMOBILE + ACTIVATE)
    Call<ResponseBody> sendActivate(
            @Path(USER_ID) String userId,
            @Query(MOBILE_NUMBER) String mobileNumber);

    @POST(API_USERS_UID_TMOBILE + BUY)
    Call<ResponseBody> buy(
            @Path(USER_ID) String userId,
            @Query(MOBILE_NUMBER) String mobileNumber,
            @Query(PASSWORD) String password,
            @Query(AS_URL) String asUrl);

    @GET(API_USERS_UID_TMOBILE + SSO + LOGIN)
    Call<ResponseBody> login(
            @Path(USER_ID) String userId,
            @Query(OTP_PASS) String otpPass,
            @Query(AS_URL) String asUrl,
            @Query(RID) String rid,
            @Query(MOBILE_NUMBER) String mobileNumber);

    @GET(API_USERS_UID_TMOBILE + SSO + VERIFY_LOGIN)
    Call<ResponseBody> verifyLogin(
            @Path(USER_ID) String userId,
            @Query(MOBILE_NUMBER) String mobileNumber);


}
