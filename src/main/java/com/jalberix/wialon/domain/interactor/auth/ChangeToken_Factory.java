/*
 * Creates ChangeToken for Dagger. create wraps a session repository provider, and get() resolves
 * it and builds a new ChangeToken through newInstance.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeToken_Factory implements Factory<ChangeToken> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * A null provider is not rejected here; it would throw a NullPointerException in get().
   */
  public ChangeToken_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public ChangeToken get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static ChangeToken_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new ChangeToken_Factory(sessionRepositoryProvider);
  }

  /**
   * Static path for callers that already hold a SessionRepository. It invokes the constructor
   * directly.
   */
  public static ChangeToken newInstance(SessionRepository sessionRepository) {
    return new ChangeToken(sessionRepository);
  }
}
