/*
 * Supplies IsNeedToShowInfoTooltip instances to Dagger, constructing each from a SessionRepository
 * drawn from the stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsNeedToShowInfoTooltip_Factory implements Factory<IsNeedToShowInfoTooltip> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public IsNeedToShowInfoTooltip_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Each call asks the provider again and returns a new IsNeedToShowInfoTooltip; the factory keeps
   * no instance.
   */
  @Override
  public IsNeedToShowInfoTooltip get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  /**
   * Wraps the provider only; resolution is deferred to get().
   */
  public static IsNeedToShowInfoTooltip_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new IsNeedToShowInfoTooltip_Factory(sessionRepositoryProvider);
  }

  /**
   * Direct construction when a SessionRepository is already available.
   */
  public static IsNeedToShowInfoTooltip newInstance(SessionRepository sessionRepository) {
    return new IsNeedToShowInfoTooltip(sessionRepository);
  }
}
