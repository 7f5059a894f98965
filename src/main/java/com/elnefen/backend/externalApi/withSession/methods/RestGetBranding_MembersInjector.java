/*
 * Dagger members injector for RestGetBranding. injectMembers gets an ApiInterface from the
 * provider on each call and hands it to injectApi, which writes the package-private api field.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetBranding_MembersInjector implements MembersInjector<RestGetBranding> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetBranding_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetBranding> create(Provider<ApiInterface> apiProvider) {
    return new RestGetBranding_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetBranding instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(RestGetBranding instance, ApiInterface api) {
    instance.api = api;
  }
}
