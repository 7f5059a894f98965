/*
 * Produces an Endpoint by taking a Context from contextProvider and passing it to
 * AppModule.provideEndpoint. get() calls the static provideInstance, which resolves the Context
 * and hands it to proxyProvideEndpoint for the module call and the null check.
 */
package com.elnefen.appComponents.providers;

import android.content.Context;

import com.elnefen.appComponents.util.endpoints.Endpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideEndpointFactory implements Factory<Endpoint> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideEndpointFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Endpoint get() {
    return provideInstance(module, contextProvider);
  }

  public static Endpoint provideInstance(AppModule module, Provider<Context> contextProvider) {
    // The Context is resolved on every call, so if contextProvider fails, the Endpoint request
    // fails before the module is reached.
    return proxyProvideEndpoint(module, contextProvider.get());
  }

  public static AppModule_ProvideEndpointFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideEndpointFactory(module, contextProvider);
  }

  public static Endpoint proxyProvideEndpoint(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideEndpoint(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
