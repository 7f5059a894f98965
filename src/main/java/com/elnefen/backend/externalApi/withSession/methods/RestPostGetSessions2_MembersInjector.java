/*
 * Supplies noZipApi to a RestPostGetSessions2, pulling from the stored Provider whenever
 * injectMembers runs or taking a caller's value in the static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestPostGetSessions2_MembersInjector
    implements MembersInjector<RestPostGetSessions2> {
  private final Provider<ApiInterface> apiProvider;

  public RestPostGetSessions2_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestPostGetSessions2> create(Provider<ApiInterface> apiProvider) {
    return new RestPostGetSessions2_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestPostGetSessions2 instance) {
    // Without this assignment executeSync on the target would dereference a null noZipApi.
    instance.noZipApi = apiProvider.get();
  }

  public static void injectApi(RestPostGetSessions2 instance, ApiInterface api) {
    instance.noZipApi = api;
  }
}
