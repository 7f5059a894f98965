/*
 * Dagger members injector that sets the package-private api field of RestDeleteNotification.
 * injectMembers asks the provider for an instance on each call and passes it to injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestDeleteNotification_MembersInjector implements MembersInjector<RestDeleteNotification> {
  private final Provider<ApiInterface> apiProvider;

  public RestDeleteNotification_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestDeleteNotification> create(Provider<ApiInterface> apiProvider) {
    return new RestDeleteNotification_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestDeleteNotification instance) {
    injectApi(instance, apiProvider.get());
  }

  /**
   * Static, so a component can set the field without building an injector; direct assignment works
   * only because the field is not private and both classes share a package.
   */
  public static void injectApi(RestDeleteNotification instance, ApiInterface api) {
    instance.api = api;
  }
}
