/*
 * Sets BaseDownloader's package-visible endpoint field from a Provider. injectMembers takes a new
 * value from the provider on each call and assigns it through injectEndpoint. The BaseDownloader
 * constructor asks for injection before it reads endpoint.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.syncDownloading.engine;

import com.elnefen.appComponents.util.endpoints.Endpoint;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDownloader_MembersInjector implements MembersInjector<BaseDownloader> {
  private final Provider<Endpoint> endpointProvider;

  public BaseDownloader_MembersInjector(Provider<Endpoint> endpointProvider) {
    this.endpointProvider = endpointProvider;
  }

  public static MembersInjector<BaseDownloader> create(Provider<Endpoint> endpointProvider) {
    return new BaseDownloader_MembersInjector(endpointProvider);
  }

  @Override
  public void injectMembers(BaseDownloader instance) {
    injectEndpoint(instance, endpointProvider.get());
  }

  public static void injectEndpoint(BaseDownloader instance, Endpoint endpoint) {
    // A direct field write, which works only because the field is not private and both classes
    // share a package.
    instance.endpoint = endpoint;
  }
}
