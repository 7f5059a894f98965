/*
 * Dagger members injector for RestGetPrefetch. Each injectMembers call requests an ApiInterface
 * from the provider and writes it to the target's api field through injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetPrefetch_MembersInjector implements MembersInjector<RestGetPrefetch> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetPrefetch_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetPrefetch> create(Provider<ApiInterface> apiProvider) {
    return new RestGetPrefetch_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetPrefetch instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(RestGetPrefetch instance, ApiInterface api) {
    instance.api = api;
  }
}
