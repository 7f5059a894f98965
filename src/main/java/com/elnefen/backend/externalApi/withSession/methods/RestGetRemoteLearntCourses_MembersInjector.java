/*
 * Dagger members injector for RestGetRemoteLearntCourses. injectMembers asks the provider for an
 * ApiInterface each time and passes it to the static injectApi, which sets the package-private api
 * field directly.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetRemoteLearntCourses_MembersInjector implements MembersInjector<RestGetRemoteLearntCourses> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetRemoteLearntCourses_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetRemoteLearntCourses> create(
      Provider<ApiInterface> apiProvider) {
    return new RestGetRemoteLearntCourses_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetRemoteLearntCourses instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(RestGetRemoteLearntCourses instance, ApiInterface api) {
    instance.api = api;
  }
}
