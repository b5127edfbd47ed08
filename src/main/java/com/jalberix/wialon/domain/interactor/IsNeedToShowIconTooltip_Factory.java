/*
 * Supplies IsNeedToShowIconTooltip instances to Dagger, each built from a SessionRepository
 * obtained through the stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsNeedToShowIconTooltip_Factory implements Factory<IsNeedToShowIconTooltip> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public IsNeedToShowIconTooltip_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * The provider is queried on every call, so each call returns a distinct
   * IsNeedToShowIconTooltip.
   */
  @Override
  public IsNeedToShowIconTooltip get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  /**
   * Stores the provider for later; nothing is resolved here.
   */
  public static IsNeedToShowIconTooltip_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new IsNeedToShowIconTooltip_Factory(sessionRepositoryProvider);
  }

  /**
   * Builds directly from a repository the caller has already resolved.
   */
  public static IsNeedToShowIconTooltip newInstance(SessionRepository sessionRepository) {
    return new IsNeedToShowIconTooltip(sessionRepository);
  }
}
