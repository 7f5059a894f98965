/*
 * Fills the api field of a RestGetSubscriptionStatus, either from the stored Provider via
 * injectMembers or directly with a caller-given value via the static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetSubscriptionStatus_MembersInjector
    implements MembersInjector<RestGetSubscriptionStatus> {
  private final Provider<ApiInterface> apiProvider;

  public RestGetSubscriptionStatus_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestGetSubscriptionStatus> create(
      Provider<ApiInterface> apiProvider) {
    return new RestGetSubscriptionStatus_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestGetSubscriptionStatus instance) {
    instance.api = apiProvider.get();
  }

  /**
   * Skips the provider entirely; the target field must not be private for this direct assignment
   * from another class to compile.
   */
  public static void injectApi(
      RestGetSubscriptionStatus instance, ApiInterface api) {
    instance.api = api;
  }
}
