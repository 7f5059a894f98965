/*
 * Writes the noZipApi field of a RestPostGetSessions; injectMembers asks the Provider held since
 * construction, and injectApi assigns a value directly without touching that Provider.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestPostGetSessions_MembersInjector
    implements MembersInjector<RestPostGetSessions> {
  /**
   * Stored by the constructor and create, and read only inside injectMembers.
   */
  private final Provider<ApiInterface> apiProvider;

  public RestPostGetSessions_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestPostGetSessions> create(Provider<ApiInterface> apiProvider) {
    return new RestPostGetSessions_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestPostGetSessions instance) {
    instance.noZipApi = apiProvider.get();
  }

  public static void injectApi(RestPostGetSessions instance, ApiInterface api) {
    instance.noZipApi = api;
  }
}
