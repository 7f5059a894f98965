/*
 * Dagger factory for the DisposablesHolder a DisposableHolderModule provides. get() and
 * provideInstance both end in proxyProvide, which calls the module's provider method on every
 * request. The static create and proxyProvide let generated components build the factory or call
 * the provider directly.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.appComponents.util.DisposablesHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the module's stored DisposablesHolder on each get() and stores nothing itself.
 */
public final class DisposableHolderModule_ProvideFactory implements Factory<DisposablesHolder> {
  private final DisposableHolderModule module;

  public DisposableHolderModule_ProvideFactory(DisposableHolderModule module) {
    this.module = module;
  }

  @Override
  public DisposablesHolder get() {
    return provideInstance(module);
  }

  public static DisposablesHolder provideInstance(DisposableHolderModule module) {
    return proxyProvide(module);
  }

  public static DisposableHolderModule_ProvideFactory create(DisposableHolderModule module) {
    return new DisposableHolderModule_ProvideFactory(module);
  }

  public static DisposablesHolder proxyProvide(DisposableHolderModule instance) {
    // A null from the module fails here at once, as a NullPointerException with this message,
    // rather than later where the holder is used.
    return Preconditions.checkNotNull(
        instance.provideDisposablesHolder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
