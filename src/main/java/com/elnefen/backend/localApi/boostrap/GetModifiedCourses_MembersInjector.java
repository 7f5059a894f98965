/*
 * Dagger members injector that fills the api field of GetModifiedCourses. injectMembers asks the
 * provider for an ApiInterface on each call and passes it to the static injectApi, which assigns
 * the field directly. create is the factory that wraps a provider in a new injector.
 */
package com.elnefen.backend.localApi.boostrap;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetModifiedCourses_MembersInjector implements MembersInjector<GetModifiedCourses> {
  private final Provider<ApiInterface> apiProvider;

  public GetModifiedCourses_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<GetModifiedCourses> create(Provider<ApiInterface> apiProvider) {
    return new GetModifiedCourses_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(GetModifiedCourses instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(GetModifiedCourses instance, ApiInterface api) {
    // This is a direct field write, so api must be accessible from this package and is overwritten
    // on every injection.
    instance.api = api;
  }
}
