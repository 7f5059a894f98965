/*
 * Dagger field injector for StaticUpdateDrills. injectMembers asks the provider for a
 * DisposablesHolder and passes it to injectDisposablesHolder, which writes the field. The provider
 * is asked once per injectMembers call, so whether objects share one holder depends on the
 * provider's binding.
 */
package com.elnefen.appComponents.util;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger field injector for StaticUpdateDrills; it only assigns disposablesHolder from the provider.
 */
public final class StaticUpdateDrills_MembersInjector implements MembersInjector<StaticUpdateDrills> {
  private final Provider<DisposablesHolder> disposablesHolderProvider;

  public StaticUpdateDrills_MembersInjector(Provider<DisposablesHolder> disposablesHolderProvider) {
    this.disposablesHolderProvider = disposablesHolderProvider;
  }

  public static MembersInjector<StaticUpdateDrills> create(
      Provider<DisposablesHolder> disposablesHolderProvider) {
    return new StaticUpdateDrills_MembersInjector(disposablesHolderProvider);
  }

  @Override
  public void injectMembers(StaticUpdateDrills instance) {
    injectDisposablesHolder(instance, disposablesHolderProvider.get());
  }

  public static void injectDisposablesHolder(
      StaticUpdateDrills instance, DisposablesHolder disposablesHolder) {
    instance.disposablesHolder = disposablesHolder;
  }
}
