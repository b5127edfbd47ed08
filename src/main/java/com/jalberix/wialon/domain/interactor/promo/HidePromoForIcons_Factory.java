/*
 * Supplies HidePromoForIcons objects. The factory keeps a SessionRepository provider, and get()
 * resolves it and passes the repository to newInstance, so each interactor is bound to the
 * repository available at that call.
 */
package com.jalberix.wialon.domain.interactor.promo;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HidePromoForIcons_Factory implements Factory<HidePromoForIcons> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public HidePromoForIcons_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public HidePromoForIcons get() {
    // A new HidePromoForIcons is built on every call, since the factory stores no instance of its
    // own.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static HidePromoForIcons_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new HidePromoForIcons_Factory(sessionRepositoryProvider);
  }

  public static HidePromoForIcons newInstance(SessionRepository sessionRepository) {
    return new HidePromoForIcons(sessionRepository);
  }
}
