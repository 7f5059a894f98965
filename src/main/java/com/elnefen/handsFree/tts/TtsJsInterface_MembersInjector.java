/*
 * Dagger member injector for TtsJsInterface: injectMembers asks the provider for a Tts on each
 * call and hands it to injectTts, which writes it straight into the package-private tts field.
 */
package com.elnefen.handsFree.tts;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TtsJsInterface_MembersInjector implements MembersInjector<TtsJsInterface> {
  private final Provider<Tts> ttsProvider;

  public TtsJsInterface_MembersInjector(Provider<Tts> ttsProvider) {
    this.ttsProvider = ttsProvider;
  }

  public static MembersInjector<TtsJsInterface> create(Provider<Tts> ttsProvider) {
    return new TtsJsInterface_MembersInjector(ttsProvider);
  }

  @Override
  public void injectMembers(TtsJsInterface instance) {
    injectTts(instance, ttsProvider.get());
  }

  public static void injectTts(TtsJsInterface instance, Tts tts) {
    instance.tts = tts;
  }
}
