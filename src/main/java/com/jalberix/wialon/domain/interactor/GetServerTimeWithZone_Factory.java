/*
 * Supplies GetServerTimeWithZone instances to Dagger, building each from a SessionRepository drawn
 * from the stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetServerTimeWithZone_Factory implements Factory<GetServerTimeWithZone> {
  private final Provider<SessionRepository> sessionProvider;

  public GetServerTimeWithZone_Factory(Provider<SessionRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  /**
   * A new object per call; the provider is consulted each time rather than once when the factory
   * is built.
   */
  @Override
  public GetServerTimeWithZone get() {
    return newInstance(sessionProvider.get());
  }

  public static GetServerTimeWithZone_Factory create(
      Provider<SessionRepository> sessionProvider) {
    return new GetServerTimeWithZone_Factory(sessionProvider);
  }

  /**
   * Bypasses providers when a SessionRepository is already available.
   */
  public static GetServerTimeWithZone newInstance(SessionRepository sessionRepository) {
    return new GetServerTimeWithZone(sessionRepository);
  }
}
