/*
 * Dagger members injector for RestGetGuids. Each injectMembers call takes an ApiInterface from the
 * provider and writes it into the target's api field via injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetGuids_MembersInjector implements MembersInjector<RestGetGuids> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetGuids_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetGuids> create(Provider<ApiInterface> apiProvider) {
    return new RestGetGuids_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetGuids instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(RestGetGuids instance, ApiInterface api) {
    instance.api = api;
  }
}
