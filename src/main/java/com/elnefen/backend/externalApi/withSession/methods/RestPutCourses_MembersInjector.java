/*
 * Fills withZipApi on a RestPutCourses, pulling from the stored Provider in injectMembers or
 * taking a given value in the static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestPutCourses_MembersInjector implements MembersInjector<RestPutCourses> {
  private final Provider<ApiInterface> apiProvider;

  public RestPutCourses_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestPutCourses> create(Provider<ApiInterface> apiProvider) {
    return new RestPutCourses_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestPutCourses instance) {
    // The target's executeSync builds its call from withZipApi, so this must run before it.
    instance.withZipApi = apiProvider.get();
  }

  public static void injectApi(RestPutCourses instance, ApiInterface api) {
    instance.withZipApi = api;
  }
}
