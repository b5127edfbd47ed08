/*
 * Builds IsPromoForIconsRequired objects for injection. A SessionRepository provider is stored at
 * construction, resolved on each get(), and the resulting repository is handed to newInstance to
 * call the constructor.
 */
package com.jalberix.wialon.domain.interactor.promo;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsPromoForIconsRequired_Factory implements Factory<IsPromoForIconsRequired> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public IsPromoForIconsRequired_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public IsPromoForIconsRequired get() {
    // Returns a fresh IsPromoForIconsRequired per call. Repeated calls see the same repository
    // only if the provider returns the same instance.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static IsPromoForIconsRequired_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new IsPromoForIconsRequired_Factory(sessionRepositoryProvider);
  }

  public static IsPromoForIconsRequired newInstance(SessionRepository sessionRepository) {
    return new IsPromoForIconsRequired(sessionRepository);
  }
}
