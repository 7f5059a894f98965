/*
 * Builds an ApiInterface for Dagger from a SessionId and an Endpoint, handing both to
 * AppModule.provideApiInterface. get() forwards to the static provideInstance, which pulls one
 * value from each provider and passes them to proxyProvideApiInterface, where a null result is
 * rejected. Nothing is cached here, so each get() asks the module again and pulls fresh values
 * from both providers.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.appComponents.util.endpoints.Endpoint;
import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApiInterfaceFactory implements Factory<ApiInterface> {
  private final AppModule module;

  private final Provider<SessionId> sessionIdProvider;

  private final Provider<Endpoint> endpointProvider;

  public AppModule_ProvideApiInterfaceFactory(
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
    // The session id provider is queried before the endpoint provider, and whether those values
    // are reused across calls depends only on how the passed providers are scoped.
    return proxyProvideApiInterface(module, sessionIdProvider.get(), endpointProvider.get());
  }

  public static AppModule_ProvideApiInterfaceFactory create(
      AppModule module,
      Provider<SessionId> sessionIdProvider,
      Provider<Endpoint> endpointProvider) {
    return new AppModule_ProvideApiInterfaceFactory(module, sessionIdProvider, endpointProvider);
  }

  public static ApiInterface proxyProvideApiInterface(AppModule instance,
      SessionId sessionId, Endpoint endpoint) {
    return Preconditions.checkNotNull(
        instance.provideApiInterface(sessionId, endpoint), "Cannot return null from a non-@Nullable @Provides method");
  }
}
