/*
 * Sets the disposablesHolder field of a MobileOperatorCheckerService. injectMembers pulls a
 * DisposablesHolder from the provider on every call and passes it to injectDisposablesHolder,
 * which writes the package-private field directly.
 */
package com.elnefen.mobileOperator.operatorChecker.services;

import com.elnefen.appComponents.util.DisposablesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobileOperatorCheckerService_MembersInjector implements MembersInjector<MobileOperatorCheckerService> {
  private final Provider<DisposablesHolder> disposablesHolderProvider;

  public MobileOperatorCheckerService_MembersInjector(
      Provider<DisposablesHolder> disposablesHolderProvider) {
    this.disposablesHolderProvider = disposablesHolderProvider;
  }

  public static MembersInjector<MobileOperatorCheckerService> create(
      Provider<DisposablesHolder> disposablesHolderProvider) {
    return new MobileOperatorCheckerService_MembersInjector(disposablesHolderProvider);
  }

  @Override
  public void injectMembers(MobileOperatorCheckerService instance) {
    // This must happen before checkOperatorAsync is used, because that method adds each
    // subscription to the injected holder.
    injectDisposablesHolder(instance, disposablesHolderProvider.get());
  }

  public static void injectDisposablesHolder(MobileOperatorCheckerService instance,
      DisposablesHolder disposablesHolder) {
    instance.disposablesHolder = disposablesHolder;
  }
}
