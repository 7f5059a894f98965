/*
 * Dagger members injector for SessionsManager. It keeps a Provider of SessionId, and injectMembers
 * fetches one value and assigns it to the instance's session field.
 */
package com.elnefen.backend.localApi.sessions;

import com.elnefen.appComponents.providers.SessionId;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionsManager_MembersInjector implements MembersInjector<SessionsManager> {
  private final Provider<SessionId> sessionProvider;

  public SessionsManager_MembersInjector(Provider<SessionId> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SessionsManager> create(Provider<SessionId> sessionProvider) {
    return new SessionsManager_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(SessionsManager instance) {
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(SessionsManager instance, SessionId session) {
    // A direct field write, so session must stay non-private and SessionsManager must remain in
    // this package.
    instance.session = session;
  }
}
