/*
 * Dagger members injector for LearnStatsService. Each injectMembers call takes a fresh
 * ApiInterface from the provider and assigns it directly to the instance's api field through
 * injectApi, which needs that field to be non-private.
 */
package com.elnefen.backend.localApi.learnstats;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearnStatsService_MembersInjector implements MembersInjector<LearnStatsService> {
  private final Provider<ApiInterface> apiProvider;

  public LearnStatsService_MembersInjector(Provider<ApiInterface> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<LearnStatsService> create(Provider<ApiInterface> apiProvider) {
    return new LearnStatsService_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(LearnStatsService instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(LearnStatsService instance, ApiInterface api) {
    instance.api = api;
  }
}
