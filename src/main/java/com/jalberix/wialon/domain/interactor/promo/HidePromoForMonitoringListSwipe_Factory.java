/*
 * Creates HidePromoForMonitoringListSwipe instances from a SessionRepository provider that is
 * resolved lazily in get(). The repository obtained is passed to newInstance, which does the
 * construction.
 */
package com.jalberix.wialon.domain.interactor.promo;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HidePromoForMonitoringListSwipe_Factory implements Factory<HidePromoForMonitoringListSwipe> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public HidePromoForMonitoringListSwipe_Factory(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public HidePromoForMonitoringListSwipe get() {
    // The provider lookup happens on each call, never at factory construction.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static HidePromoForMonitoringListSwipe_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new HidePromoForMonitoringListSwipe_Factory(sessionRepositoryProvider);
  }

  /**
   * Static and provider-free. Code that already holds a SessionRepository can build the interactor
   * directly, bypassing the stored provider.
   */
  public static HidePromoForMonitoringListSwipe newInstance(
      SessionRepository sessionRepository) {
    return new HidePromoForMonitoringListSwipe(sessionRepository);
  }
}
