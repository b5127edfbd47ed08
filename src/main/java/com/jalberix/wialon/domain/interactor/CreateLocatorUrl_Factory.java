/*
 * Provides CreateLocatorUrl instances. The SessionRepository provider passed in is held unchanged
 * and read on each get(), and the result goes to newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateLocatorUrl_Factory implements Factory<CreateLocatorUrl> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public CreateLocatorUrl_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public CreateLocatorUrl get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static CreateLocatorUrl_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new CreateLocatorUrl_Factory(sessionRepositoryProvider);
  }

  /**
   * Calls the constructor with the given repository, so it works without a Provider, for example
   * in hand-wired code or tests.
   */
  public static CreateLocatorUrl newInstance(SessionRepository sessionRepository) {
    return new CreateLocatorUrl(sessionRepository);
  }
}
