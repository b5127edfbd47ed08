/*
 * Provides IsPromoForMonitoringListSwipeRequired instances. The factory holds a SessionRepository
 * provider and defers resolving it until get(); newInstance then wraps the repository in a new
 * interactor.
 */
package com.jalberix.wialon.domain.interactor.promo;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsPromoForMonitoringListSwipeRequired_Factory implements Factory<IsPromoForMonitoringListSwipeRequired> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public IsPromoForMonitoringListSwipeRequired_Factory(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public IsPromoForMonitoringListSwipeRequired get() {
    // Because the lookup runs here, a factory can be created before any SessionRepository exists.
    // One must be obtainable by the time get() is first called.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static IsPromoForMonitoringListSwipeRequired_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new IsPromoForMonitoringListSwipeRequired_Factory(sessionRepositoryProvider);
  }

  /**
   * Accepts a concrete repository, so it can be used without a provider. get() routes through it
   * too, keeping construction in one place.
   */
  public static IsPromoForMonitoringListSwipeRequired newInstance(
      SessionRepository sessionRepository) {
    return new IsPromoForMonitoringListSwipeRequired(sessionRepository);
  }
}
