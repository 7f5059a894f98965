/*
 * Sets noZipApi on a RestPostFeedBack from the stored Provider in injectMembers, or from a given
 * value in the static injectApi.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestPostFeedBack_MembersInjector implements MembersInjector<RestPostFeedBack> {
  private final Provider<ApiInterface> apiProvider;

  public RestPostFeedBack_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RestPostFeedBack> create(Provider<ApiInterface> apiProvider) {
    return new RestPostFeedBack_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(RestPostFeedBack instance) {
    // The target reads noZipApi while building its call, so this assignment has to precede that
    // step.
    instance.noZipApi = apiProvider.get();
  }

  public static void injectApi(RestPostFeedBack instance, ApiInterface api) {
    instance.noZipApi = api;
  }
}
