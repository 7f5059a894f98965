/*
 * Dagger members injector for SessionUtil. It keeps a Provider of WebViewActivity, and
 * injectMembers fetches one instance and writes it into the field. The write works because
 * SessionUtil's field is non-private and in the same package.
 */
package com.elnefen.backend.localApi.sessions;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionUtil_MembersInjector implements MembersInjector<SessionUtil> {
  private final Provider<WebViewActivity> actProvider;

  public SessionUtil_MembersInjector(Provider<WebViewActivity> actProvider) {
    this.actProvider = actProvider;
  }

  public static MembersInjector<SessionUtil> create(Provider<WebViewActivity> actProvider) {
    return new SessionUtil_MembersInjector(actProvider);
  }

  @Override
  public void injectMembers(SessionUtil instance) {
    // Each call asks the provider again, so the instance written depends on the provider's scope.
    injectAct(instance, actProvider.get());
  }

  public static void injectAct(SessionUtil instance, WebViewActivity act) {
    instance.webViewActivity = act;
  }
}
