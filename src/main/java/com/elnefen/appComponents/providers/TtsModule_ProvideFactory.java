/*
 * Dagger factory around TtsModule.provide(). get() and provideInstance both end in proxyProvide,
 * which calls the module and rejects a null result. create builds the factory for a component, and
 * the static methods let generated code call the provider without an instance.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.handsFree.tts.Tts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns a new Tts from the module on each get(); scoping comes from whatever wraps this factory.
 */
public final class TtsModule_ProvideFactory implements Factory<Tts> {
  private final TtsModule module;

  public TtsModule_ProvideFactory(TtsModule module) {
    this.module = module;
  }

  @Override
  public Tts get() {
    return provideInstance(module);
  }

  public static Tts provideInstance(TtsModule module) {
    return proxyProvide(module);
  }

  public static TtsModule_ProvideFactory create(TtsModule module) {
    return new TtsModule_ProvideFactory(module);
  }

  public static Tts proxyProvide(TtsModule instance) {
    return Preconditions.checkNotNull(
        instance.provide(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
