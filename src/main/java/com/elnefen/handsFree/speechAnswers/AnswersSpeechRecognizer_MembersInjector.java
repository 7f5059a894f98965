/*
 * Sets the baseActivity field of an AnswersSpeechRecognizer from a Provider. injectMembers asks
 * the provider for a value on each call and hands it to the static injectBaseActivity. That method
 * writes the package-visible field directly and can also be called on its own.
 */
package com.elnefen.handsFree.speechAnswers;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnswersSpeechRecognizer_MembersInjector implements MembersInjector<AnswersSpeechRecognizer> {
  private final Provider<WebViewActivity> baseActivityProvider;

  public AnswersSpeechRecognizer_MembersInjector(Provider<WebViewActivity> baseActivityProvider) {
    this.baseActivityProvider = baseActivityProvider;
  }

  public static MembersInjector<AnswersSpeechRecognizer> create(
      Provider<WebViewActivity> baseActivityProvider) {
    return new AnswersSpeechRecognizer_MembersInjector(baseActivityProvider);
  }

  @Override
  public void injectMembers(AnswersSpeechRecognizer instance) {
    injectBaseActivity(instance, baseActivityProvider.get());
  }

  public static void injectBaseActivity(AnswersSpeechRecognizer instance,
      WebViewActivity baseActivity) {
    instance.baseActivity = baseActivity;
  }
}
