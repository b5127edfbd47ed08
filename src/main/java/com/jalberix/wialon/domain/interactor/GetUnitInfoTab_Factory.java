/*
 * Supplies GetUnitInfoTab instances to Dagger, each constructed from a SessionRepository obtained
 * from the stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitInfoTab_Factory implements Factory<GetUnitInfoTab> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetUnitInfoTab_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Resolves the provider per call; nothing is cached, so callers get a new GetUnitInfoTab each
   * time.
   */
  @Override
  public GetUnitInfoTab get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetUnitInfoTab_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetUnitInfoTab_Factory(sessionRepositoryProvider);
  }

  /**
   * Construction without providers, for an already resolved repository.
   */
  public static GetUnitInfoTab newInstance(SessionRepository sessionRepository) {
    return new GetUnitInfoTab(sessionRepository);
  }
}
