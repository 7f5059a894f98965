/*
 * Sets the disposablesHolder field of a BaseNotification from a Provider. The constructor or
 * create keeps the provider, and injectMembers takes one DisposablesHolder from it and passes it
 * to the static injectDisposablesHolder, which writes the field directly.
 */
package com.elnefen.backend.localApi.notifications;

import com.elnefen.appComponents.util.DisposablesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseNotification_MembersInjector implements MembersInjector<BaseNotification> {
    private final Provider<DisposablesHolder> disposablesHolderProvider;

    public BaseNotification_MembersInjector(Provider<DisposablesHolder> disposablesHolderProvider) {
        this.disposablesHolderProvider = disposablesHolderProvider;
    }

    public static MembersInjector<BaseNotification> create(Provider<DisposablesHolder> disposablesHolderProvider) {
        return new BaseNotification_MembersInjector(disposablesHolderProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(BaseNotification instance) {
        // get() runs on every injection, so whether instances share one holder depends on how the
        // provider is scoped.
        injectDisposablesHolder(instance, this.disposablesHolderProvider.get());
    }

    public static void injectDisposablesHolder(BaseNotification instance, DisposablesHolder disposablesHolder) {
        instance.disposablesHolder = disposablesHolder;
    }
}
