/*
 * Dagger members injector for RestGetOnlineNotification. injectMembers gets an ApiInterface from
 * the provider on every call and assigns it to the target's package-private api field through the
 * static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetOnlineNotification_MembersInjector implements MembersInjector<RestGetOnlineNotification> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetOnlineNotification_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetOnlineNotification> create(
      Provider<ApiInterface> apiProvider) {
    return new RestGetOnlineNotification_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetOnlineNotification instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(RestGetOnlineNotification instance, ApiInterface api) {
    instance.api = api;
  }
}
