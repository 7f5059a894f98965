/*
 * Supplies a SessionId by reading a SharedPreferences from its provider and passing it to
 * AppModule.provideSessionId. get() delegates to provideInstance, which resolves the preferences
 * and calls proxyProvideSessionId. That last step calls the module and throws NullPointerException
 * on a null result. Nothing is stored here, so each request invokes provideSessionId anew unless
 * the caller wraps this factory in a caching provider.
 */
package com.elnefen.appComponents.providers;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSessionIdFactory implements Factory<SessionId> {
  private final AppModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppModule_ProvideSessionIdFactory(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SessionId get() {
    return provideInstance(module, sharedPreferencesProvider);
  }

  public static SessionId provideInstance(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return proxyProvideSessionId(module, sharedPreferencesProvider.get());
  }

  public static AppModule_ProvideSessionIdFactory create(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppModule_ProvideSessionIdFactory(module, sharedPreferencesProvider);
  }

  public static SessionId proxyProvideSessionId(
      AppModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        instance.provideSessionId(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
