/*
 * Turns a Context into SharedPreferences via AppModule.provideSharedPreferences. get() forwards to
 * provideInstance, which asks contextProvider for a Context and passes it to
 * proxyProvideSharedPreferences, where a null result raises NullPointerException with the message
 * shown.
 */
package com.elnefen.appComponents.providers;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSharedPreferencesFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, contextProvider);
  }

  public static SharedPreferences provideInstance(
      AppModule module, Provider<Context> contextProvider) {
    return proxyProvideSharedPreferences(module, contextProvider.get());
  }

  public static AppModule_ProvideSharedPreferencesFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Public and static, so a caller holding a module and a Context can skip the provider chain;
   * each call reaches the module afresh and gets the same null check.
   */
  public static SharedPreferences proxyProvideSharedPreferences(
      AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
