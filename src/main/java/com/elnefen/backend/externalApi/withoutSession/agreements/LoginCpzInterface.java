/*
 * Retrofit interface for a GET on "agreements" with platform and language query parameters. It
 * emits the parsed AgreementsResponseModel through an RxJava Observable.
 */
package com.elnefen.backend.externalApi.withoutSession.agreements;

import com.elnefen.backend.externalApi.withoutSession.agreements.models.agreements.AgreementsResponseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LoginCpzInterface
{
    @GET("agreements")
    Observable<AgreementsResponseModel> getAgreementsInfo(
            @Query("platform") String ms,
            @Query("language") String language,
            @Query("platform") String id
    );
}
