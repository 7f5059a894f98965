/*
 * Dagger MembersInjector that fills WebViewActivity's disposablesHolder field. injectMembers asks
 * the provider for a value on each call and passes it to the static injectDisposablesHolder, which
 * assigns the field directly. The field is therefore set only when injection runs, not by the
 * activity's constructor, and it cannot be private.
 */
package com.elnefen.uiContainer.ui.webAppContainer;

import com.elnefen.appComponents.util.DisposablesHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
    private final Provider<DisposablesHolder> disposablesHolderProvider;

    public WebViewActivity_MembersInjector(Provider<DisposablesHolder> disposablesHolderProvider) {
        this.disposablesHolderProvider = disposablesHolderProvider;
    }

    public static MembersInjector<WebViewActivity> create(Provider<DisposablesHolder> disposablesHolderProvider) {
        return new WebViewActivity_MembersInjector(disposablesHolderProvider);
    }

    @Override
    public void injectMembers(WebViewActivity instance) {
        injectDisposablesHolder(instance, disposablesHolderProvider.get());
    }

    public static void injectDisposablesHolder(WebViewActivity instance,
                                               DisposablesHolder disposablesHolder) {
        instance.disposablesHolder = disposablesHolder;
    }
}
