/*
 * Sets noZipApi on a RestPostSendReset, taking it from the Provider stored at construction when
 * injectMembers runs, or directly from the argument of the static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestPostSendReset_MembersInjector implements MembersInjector<RestPostSendReset> {
  /**
   * Never read outside injectMembers, so injectApi works even if the Provider is never used.
   */
  private final Provider<ApiInterface> apiProvider;

  public RestPostSendReset_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestPostSendReset> create(Provider<ApiInterface> apiProvider) {
    return new RestPostSendReset_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestPostSendReset instance) {
    instance.noZipApi = apiProvider.get();
  }

  public static void injectApi(RestPostSendReset instance, ApiInterface api) {
    instance.noZipApi = api;
  }
}
