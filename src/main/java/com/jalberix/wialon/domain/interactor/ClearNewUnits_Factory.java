/*
 * Creates ClearNewUnits objects backed by a SessionRepository. get() resolves the stored provider
 * each time, and newInstance builds the object.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClearNewUnits_Factory implements Factory<ClearNewUnits> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public ClearNewUnits_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public ClearNewUnits get() {
    // If the session provider returns a shared instance, every ClearNewUnits gets the same
    // SessionRepository; otherwise each one gets its own.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static ClearNewUnits_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new ClearNewUnits_Factory(sessionRepositoryProvider);
  }

  public static ClearNewUnits newInstance(SessionRepository sessionRepository) {
    return new ClearNewUnits(sessionRepository);
  }
}
