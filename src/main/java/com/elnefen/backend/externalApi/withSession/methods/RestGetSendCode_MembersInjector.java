/*
 * Sets the api field of a RestGetSendCode through Dagger's MembersInjector contract, taking the
 * value from the Provider held since construction.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetSendCode_MembersInjector implements MembersInjector<RestGetSendCode> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetSendCode_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetSendCode> create(Provider<ApiInterface> apiProvider) {
    return new RestGetSendCode_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetSendCode instance) {
    // Asks the provider on every injection, so each instance gets whatever the provider hands out
    // at that moment.
    instance.api = apiProvider.get();
  }

  public static void injectApi(RestGetSendCode instance, ApiInterface api) {
    instance.api = api;
  }
}
