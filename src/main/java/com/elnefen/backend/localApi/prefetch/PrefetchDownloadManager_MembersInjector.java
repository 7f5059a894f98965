/*
 * Injects the web view activity into PrefetchDownloadManager's package-private baseActivity field.
 * injectMembers asks the provider for a value each time it runs, while injectBaseActivity writes a
 * given activity directly.
 */
package com.elnefen.backend.localApi.prefetch;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrefetchDownloadManager_MembersInjector implements MembersInjector<PrefetchDownloadManager> {
  private final Provider<WebViewActivity> baseActivityProvider;

  public PrefetchDownloadManager_MembersInjector(Provider<WebViewActivity> baseActivityProvider) {
    this.baseActivityProvider = baseActivityProvider;
  }

  public static MembersInjector<PrefetchDownloadManager> create(
      Provider<WebViewActivity> baseActivityProvider) {
    return new PrefetchDownloadManager_MembersInjector(baseActivityProvider);
  }

  @Override
  public void injectMembers(PrefetchDownloadManager instance) {
    injectBaseActivity(instance, baseActivityProvider.get());
  }

  public static void injectBaseActivity(PrefetchDownloadManager instance,
      WebViewActivity baseActivity) {
    instance.baseActivity = baseActivity;
  }
}
