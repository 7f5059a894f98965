/*
 * Dagger members injector for RestGetAgreements. Each injectMembers call requests an ApiInterface
 * from the provider and assigns it straight to the target's api field through the static
 * injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetAgreements_MembersInjector implements MembersInjector<RestGetAgreements> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetAgreements_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetAgreements> create(Provider<ApiInterface> apiProvider) {
    return new RestGetAgreements_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetAgreements instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(RestGetAgreements instance, ApiInterface api) {
    instance.api = api;
  }
}
