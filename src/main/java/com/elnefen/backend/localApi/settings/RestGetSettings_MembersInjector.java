/*
 * Dagger members injector for RestGetSettings. It keeps a Provider of ApiInterface, and
 * injectMembers writes one fetched instance into the non-private api field, which must stay in
 * this package.
 */
package com.elnefen.backend.localApi.settings;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetSettings_MembersInjector implements MembersInjector<RestGetSettings> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetSettings_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetSettings> create(Provider<ApiInterface> apiProvider) {
    return new RestGetSettings_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetSettings instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(RestGetSettings instance, ApiInterface api) {
    instance.api = api;
  }
}
