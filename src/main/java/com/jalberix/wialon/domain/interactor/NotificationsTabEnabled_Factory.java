/*
 * Supplies NotificationsTabEnabled objects: get() resolves a SessionRepository from the held
 * provider, and newInstance passes it to the constructor, so each call returns a freshly built
 * instance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsTabEnabled_Factory
    implements Factory<NotificationsTabEnabled> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * Only stores the provider; resolving it is deferred to get().
   */
  public NotificationsTabEnabled_Factory(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public NotificationsTabEnabled get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static NotificationsTabEnabled_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new NotificationsTabEnabled_Factory(sessionRepositoryProvider);
  }

  /**
   * Lets callers that already hold a SessionRepository build the object without a provider.
   */
  public static NotificationsTabEnabled newInstance(SessionRepository sessionRepository) {
    return new NotificationsTabEnabled(sessionRepository);
  }
}
