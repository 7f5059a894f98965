/*
 * Dagger members injector for RestGetAccesses. injectMembers gets an ApiInterface from the
 * provider on each call and writes it into the target's package-private api field through the
 * static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetAccesses_MembersInjector implements MembersInjector<RestGetAccesses> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetAccesses_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetAccesses> create(Provider<ApiInterface> apiProvider) {
    return new RestGetAccesses_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetAccesses instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(RestGetAccesses instance, ApiInterface api) {
    instance.api = api;
  }
}
