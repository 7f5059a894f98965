/*
 * Builds an ApiInterface for Dagger through AppModule.provideApiInterfaceWithZip, fed by a
 * SessionId and an Endpoint. get() goes to the static provideInstance, which reads both providers
 * and calls proxyProvideApiInterfaceWithZip, which throws NullPointerException if the module
 * returns null. It yields the same ApiInterface type as AppModule_ProvideApiInterfaceFactory and
 * takes the same inputs, differing only in the module method it calls.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.appComponents.util.endpoints.Endpoint;
import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApiInterfaceWithZipFactory implements Factory<ApiInterface> {
  private final AppModule module;

  private final Provider<SessionId> sessionIdProvider;

  private final Provider<Endpoint> endpointProvider;

  public AppModule_ProvideApiInterfaceWithZipFactory(
      AppModule module,
      Provider<SessionId> sessionIdProvider,
      Provider<Endpoint> endpointProvider) {
    this.module = module;
    this.sessionIdProvider = sessionIdProvider;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public ApiInterface get() {
    return provideInstance(module, sessionIdProvider, endpointProvider);
  }

  public static ApiInterface provideInstance(
      AppModule module,
      Provider<SessionId> sessionIdProvider,
      Provider<Endpoint> endpointProvider) {
    return proxyProvideApiInterfaceWithZip(module, sessionIdProvider.get(), endpointProvider.get());
  }

  public static AppModule_ProvideApiInterfaceWithZipFactory create(
      AppModule module,
      Provider<SessionId> sessionIdProvider,
      Provider<Endpoint> endpointProvider) {
    return new AppModule_ProvideApiInterfaceWithZipFactory(module, sessionIdProvider, endpointProvider);
  }

  /**
   * Needs no factory instance: both arguments go unchanged to the module, and the checkNotNull
   * message is what a caller sees when that module method returns null.
   */
  public static ApiInterface proxyProvideApiInterfaceWithZip(AppModule instance,
      SessionId sessionId, Endpoint endpoint) {
    return Preconditions.checkNotNull(
        instance.provideApiInterfaceWithZip(sessionId, endpoint), "Cannot return null from a non-@Nullable @Provides method");
  }
}
