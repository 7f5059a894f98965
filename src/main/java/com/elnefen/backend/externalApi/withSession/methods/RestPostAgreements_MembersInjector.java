/*
 * Fills the noZipApi field of a RestPostAgreements, either from the stored Provider each time
 * injectMembers runs or from a value passed to the static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestPostAgreements_MembersInjector
    implements MembersInjector<RestPostAgreements> {
  private final Provider<ApiInterface> apiProvider;

  public RestPostAgreements_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestPostAgreements> create(Provider<ApiInterface> apiProvider) {
    return new RestPostAgreements_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestPostAgreements instance) {
    instance.noZipApi = apiProvider.get();
  }

  /**
   * Despite its name this writes noZipApi, the only injected field of RestPostAgreements.
   */
  public static void injectApi(RestPostAgreements instance, ApiInterface api) {
    instance.noZipApi = api;
  }
}
