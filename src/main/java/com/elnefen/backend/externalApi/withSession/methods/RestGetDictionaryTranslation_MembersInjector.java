/*
 * Dagger members injector for RestGetDictionaryTranslation. injectMembers asks the provider for an
 * ApiInterface each time it runs and passes it to the static injectApi, which assigns the
 * package-private api field directly.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetDictionaryTranslation_MembersInjector implements MembersInjector<RestGetDictionaryTranslation> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetDictionaryTranslation_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetDictionaryTranslation> create(
      Provider<ApiInterface> apiProvider) {
    return new RestGetDictionaryTranslation_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetDictionaryTranslation instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(RestGetDictionaryTranslation instance, ApiInterface api) {
    instance.api = api;
  }
}
