/*
 * Dagger member injector for Tts: injectMembers takes a WebViewActivity from the provider and
 * injectBaseActivity writes it into the package-private baseActivity field.
 * TtsJsInterface.getAvailableLanguages reads that field, so this injection has to happen before
 * that call.
 */
package com.elnefen.handsFree.tts;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Tts_MembersInjector implements MembersInjector<Tts> {
  private final Provider<WebViewActivity> baseActivityProvider;

  public Tts_MembersInjector(Provider<WebViewActivity> baseActivityProvider) {
    this.baseActivityProvider = baseActivityProvider;
  }

  public static MembersInjector<Tts> create(Provider<WebViewActivity> baseActivityProvider) {
    return new Tts_MembersInjector(baseActivityProvider);
  }

  @Override
  public void injectMembers(Tts instance) {
    injectBaseActivity(instance, baseActivityProvider.get());
  }

  public static void injectBaseActivity(Tts instance, WebViewActivity baseActivity) {
    instance.baseActivity = baseActivity;
  }
}
