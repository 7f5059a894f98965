/*
 * Sets the activity field of a MobileOperatorCheckerSynchService. injectMembers takes a
 * WebViewActivity from the provider on each call, and injectBaseActivity assigns it to the
 * package-private field, so this class must stay in the service's package.
 */
package com.elnefen.mobileOperator.operatorChecker.services;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobileOperatorCheckerSynchService_MembersInjector implements MembersInjector<MobileOperatorCheckerSynchService> {
  private final Provider<WebViewActivity> baseActivityProvider;

  public MobileOperatorCheckerSynchService_MembersInjector(
      Provider<WebViewActivity> baseActivityProvider) {
    this.baseActivityProvider = baseActivityProvider;
  }

  public static MembersInjector<MobileOperatorCheckerSynchService> create(
      Provider<WebViewActivity> baseActivityProvider) {
    return new MobileOperatorCheckerSynchService_MembersInjector(baseActivityProvider);
  }

  @Override
  public void injectMembers(MobileOperatorCheckerSynchService instance) {
    // The injected activity later becomes the Context passed to every operator checker.
    injectBaseActivity(instance, baseActivityProvider.get());
  }

  public static void injectBaseActivity(MobileOperatorCheckerSynchService instance,
      WebViewActivity baseActivity) {
    instance.activity = baseActivity;
  }
}
