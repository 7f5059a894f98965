/*
 * Sets the endpoint field of a TmobileRestInstance. injectMembers takes an Endpoint from the
 * provider on each call, and injectEndpoint writes it into the package-private field, which the
 * instance's constructor reads right after injection.
 */
package com.elnefen.mobileOperator.tMobile.http;

import com.elnefen.appComponents.util.endpoints.Endpoint;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TmobileRestInstance_MembersInjector implements MembersInjector<TmobileRestInstance> {
  private final Provider<Endpoint> endpointProvider;

  public TmobileRestInstance_MembersInjector(Provider<Endpoint> endpointProvider) {
    this.endpointProvider = endpointProvider;
  }

  public static MembersInjector<TmobileRestInstance> create(Provider<Endpoint> endpointProvider) {
    return new TmobileRestInstance_MembersInjector(endpointProvider);
  }

  @Override
  public void injectMembers(TmobileRestInstance instance) {
    injectEndpoint(instance, endpointProvider.get());
  }

  public static void injectEndpoint(TmobileRestInstance instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }
}
