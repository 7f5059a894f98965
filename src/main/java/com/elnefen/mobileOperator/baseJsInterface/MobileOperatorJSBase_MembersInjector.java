/*
 * Sets the activity field of a MobileOperatorJSBase from a Provider of WebViewActivity:
 * injectMembers asks the provider for a value on every call and passes it to injectContext, which
 * assigns the field.
 */
package com.elnefen.mobileOperator.baseJsInterface;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobileOperatorJSBase_MembersInjector implements MembersInjector<MobileOperatorJSBase> {
  private final Provider<WebViewActivity> contextProvider;

  public MobileOperatorJSBase_MembersInjector(Provider<WebViewActivity> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MobileOperatorJSBase> create(Provider<WebViewActivity> contextProvider) {
    return new MobileOperatorJSBase_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MobileOperatorJSBase instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(MobileOperatorJSBase instance, WebViewActivity context) {
    // Writing the field directly works only because it is protected and this class is in the same
    // package.
    instance.activity = context;
  }
}
