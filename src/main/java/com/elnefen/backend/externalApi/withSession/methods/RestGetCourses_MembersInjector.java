/*
 * Dagger members injector for RestGetCourses. Each injectMembers call requests an ApiInterface
 * from the provider and assigns it to the target's api field through the static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetCourses_MembersInjector implements MembersInjector<RestGetCourses> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetCourses_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetCourses> create(Provider<ApiInterface> apiProvider) {
    return new RestGetCourses_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetCourses instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(RestGetCourses instance, ApiInterface api) {
    instance.api = api;
  }
}
