/*
 * Supplies SetDateOfLocalExpirationAlertShown objects, each built in get() from a
 * SessionRepository obtained from the held provider and passed to the constructor through
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetDateOfLocalExpirationAlertShown_Factory
    implements Factory<SetDateOfLocalExpirationAlertShown> {
  /**
   * Provides the SessionRepository and is queried on every get() call.
   */
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetDateOfLocalExpirationAlertShown_Factory(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetDateOfLocalExpirationAlertShown get() {
    // A new SetDateOfLocalExpirationAlertShown is constructed on each call rather than reused.
    return newInstance(sessionRepositoryProvider.get());
  }

  /**
   * Wraps the provider in a new factory without resolving it.
   */
  public static SetDateOfLocalExpirationAlertShown_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SetDateOfLocalExpirationAlertShown_Factory(sessionRepositoryProvider);
  }

  public static SetDateOfLocalExpirationAlertShown newInstance(
      SessionRepository sessionRepository) {
    return new SetDateOfLocalExpirationAlertShown(sessionRepository);
  }
}
