/*
 * Implements Dagger's MembersInjector for EnvironmentPage. It holds a Provider of WebViewActivity
 * and, when asked to inject, takes one instance from it and assigns it to the page's
 * package-visible baseActivity field. Writing the field directly requires this class to live in
 * the same package as EnvironmentPage.
 */
package com.elnefen.backend.localApi.api.environment;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnvironmentPage_MembersInjector implements MembersInjector<EnvironmentPage> {
  private final Provider<WebViewActivity> baseActivityProvider;

  public EnvironmentPage_MembersInjector(Provider<WebViewActivity> baseActivityProvider) {
    this.baseActivityProvider = baseActivityProvider;
  }

  public static MembersInjector<EnvironmentPage> create(
      Provider<WebViewActivity> baseActivityProvider) {
    return new EnvironmentPage_MembersInjector(baseActivityProvider);
  }

  @Override
  public void injectMembers(EnvironmentPage instance) {
    // Calls get() on every injection, so whether pages share one activity depends on how the
    // provider is bound.
    injectBaseActivity(instance, baseActivityProvider.get());
  }

  /**
   * The static form lets callers inject an activity they already hold, bypassing the provider.
   */
  public static void injectBaseActivity(EnvironmentPage instance, WebViewActivity baseActivity) {
    instance.baseActivity = baseActivity;
  }
}
