/*
 * Assigns noZipApi on a RestPostRemoteLearntCourses, from the stored Provider each time
 * injectMembers is called or from an explicit value via the static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestPostRemoteLearntCourses_MembersInjector
    implements MembersInjector<RestPostRemoteLearntCourses> {
  private final Provider<ApiInterface> apiProvider;

  public RestPostRemoteLearntCourses_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestPostRemoteLearntCourses> create(
      Provider<ApiInterface> apiProvider) {
    return new RestPostRemoteLearntCourses_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestPostRemoteLearntCourses instance) {
    instance.noZipApi = apiProvider.get();
  }

  /**
   * Bypasses the Provider: the given ApiInterface is stored as is, and a null argument leaves
   * noZipApi null.
   */
  public static void injectApi(
      RestPostRemoteLearntCourses instance, ApiInterface api) {
    instance.noZipApi = api;
  }
}
