/*
 * Dagger members injector for BrandingService. Each injectMembers call takes a DisposablesHolder
 * from the provider and writes it into the service's package-visible field.
 */
package com.elnefen.backend.localApi.branding;

import com.elnefen.appComponents.util.DisposablesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrandingService_MembersInjector implements MembersInjector<BrandingService> {
  private final Provider<DisposablesHolder> disposablesHolderProvider;

  public BrandingService_MembersInjector(Provider<DisposablesHolder> disposablesHolderProvider) {
    this.disposablesHolderProvider = disposablesHolderProvider;
  }

  public static MembersInjector<BrandingService> create(
      Provider<DisposablesHolder> disposablesHolderProvider) {
    return new BrandingService_MembersInjector(disposablesHolderProvider);
  }

  @Override
  public void injectMembers(BrandingService instance) {
    // Whether each call returns the same holder depends on how the provider is scoped.
    injectDisposablesHolder(instance, disposablesHolderProvider.get());
  }

  public static void injectDisposablesHolder(
      BrandingService instance, DisposablesHolder disposablesHolder) {
    instance.disposablesHolder = disposablesHolder;
  }
}
