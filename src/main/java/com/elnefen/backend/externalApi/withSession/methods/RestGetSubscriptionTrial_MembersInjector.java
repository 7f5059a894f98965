/*
 * Injects the api field of a RestGetSubscriptionTrial; injectMembers pulls a fresh value from the
 * stored Provider, while the static injectApi assigns one the caller already holds.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetSubscriptionTrial_MembersInjector
    implements MembersInjector<RestGetSubscriptionTrial> {
  /**
   * Only read inside injectMembers; the constructor and create merely store it.
   */
  private final Provider<ApiInterface> apiProvider;

  public RestGetSubscriptionTrial_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetSubscriptionTrial> create(
      Provider<ApiInterface> apiProvider) {
    return new RestGetSubscriptionTrial_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetSubscriptionTrial instance) {
    instance.api = apiProvider.get();
  }

  public static void injectApi(
      RestGetSubscriptionTrial instance, ApiInterface api) {
    instance.api = api;
  }
}
