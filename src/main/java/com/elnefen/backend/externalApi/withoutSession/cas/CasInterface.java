/*
 * Retrofit interface for two form-encoded POSTs. getTGT sends a username and password, and
 * getServiceTicket then uses the returned ticket as a path segment to request a ticket for a
 * service.
 */
package com.elnefen.backend.externalApi.withoutSession.cas;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CasInterface
{
    /**
     * The leading slash makes Retrofit resolve the path from the host root and ignore any path in
     * the base URL. The body comes back raw, for the caller to read.
     */
    @FormUrlEncoded
    @POST("/v1/tickets/{tgt}")
    Observable<ResponseBody> getServiceTicket(
            @Path("tgt") String tgt,
            @Field("service") String service
    );

    @FormUrlEncoded
    @POST("/v1/tickets")
    Observable<ResponseBody> getTGT(
            @Field("username") String username,
            @Field("password") String password
    );
}
