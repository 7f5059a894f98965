/*
 * Sets the baseActivity field of a JsSpeechAnswerInterface from a Provider. injectMembers asks the
 * provider for a value on each call and hands it to the static injectBaseActivity. That method
 * writes the public field directly and can also be called on its own.
 */
package com.elnefen.handsFree.speechAnswers;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JsSpeechAnswerInterface_MembersInjector implements MembersInjector<JsSpeechAnswerInterface> {
  private final Provider<WebViewActivity> baseActivityProvider;

  public JsSpeechAnswerInterface_MembersInjector(Provider<WebViewActivity> baseActivityProvider) {
    this.baseActivityProvider = baseActivityProvider;
  }

  public static MembersInjector<JsSpeechAnswerInterface> create(
      Provider<WebViewActivity> baseActivityProvider) {
    return new JsSpeechAnswerInterface_MembersInjector(baseActivityProvider);
  }

  @Override
  public void injectMembers(JsSpeechAnswerInterface instance) {
    injectBaseActivity(instance, baseActivityProvider.get());
  }

  public static void injectBaseActivity(JsSpeechAnswerInterface instance,
      WebViewActivity baseActivity) {
    instance.baseActivity = baseActivity;
  }
}
