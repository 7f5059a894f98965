/*
 * Dagger field injector for ApiProcessor. injectMembers asks the provider for a WebViewActivity
 * each time, and injectBaseActivity writes it into the package-visible baseActivity field. The
 * static injectBaseActivity lets a component set the field without building this injector.
 */
package com.elnefen.backend.localApi;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApiProcessor_MembersInjector implements MembersInjector<ApiProcessor> {
  private final Provider<WebViewActivity> baseActivityProvider;

  public ApiProcessor_MembersInjector(Provider<WebViewActivity> baseActivityProvider) {
    this.baseActivityProvider = baseActivityProvider;
  }

  public static MembersInjector<ApiProcessor> create(
      Provider<WebViewActivity> baseActivityProvider) {
    return new ApiProcessor_MembersInjector(baseActivityProvider);
  }

  @Override
  public void injectMembers(ApiProcessor instance) {
    injectBaseActivity(instance, baseActivityProvider.get());
  }

  public static void injectBaseActivity(ApiProcessor instance, WebViewActivity baseActivity) {
    instance.baseActivity = baseActivity;
  }
}
