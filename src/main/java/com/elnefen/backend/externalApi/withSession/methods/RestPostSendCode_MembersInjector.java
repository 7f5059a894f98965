/*
 * Fills noZipApi on a RestPostSendCode, from the stored Provider whenever injectMembers runs or
 * from a caller-supplied value through the static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestPostSendCode_MembersInjector implements MembersInjector<RestPostSendCode> {
  private final Provider<ApiInterface> apiProvider;

  public RestPostSendCode_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestPostSendCode> create(Provider<ApiInterface> apiProvider) {
    return new RestPostSendCode_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestPostSendCode instance) {
    // A fresh get() per injection; the injector keeps no reference to the value it hands out.
    instance.noZipApi = apiProvider.get();
  }

  public static void injectApi(RestPostSendCode instance, ApiInterface api) {
    instance.noZipApi = api;
  }
}
