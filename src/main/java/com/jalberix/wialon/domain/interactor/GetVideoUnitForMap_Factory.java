/*
 * Supplies GetVideoUnitForMap instances to Dagger, each built from a SessionRepository obtained
 * through the stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetVideoUnitForMap_Factory implements Factory<GetVideoUnitForMap> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetVideoUnitForMap_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Resolves the provider on every call rather than once, returning a new GetVideoUnitForMap each
   * time.
   */
  @Override
  public GetVideoUnitForMap get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  /**
   * Only wraps the provider; resolution waits until get().
   */
  public static GetVideoUnitForMap_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetVideoUnitForMap_Factory(sessionRepositoryProvider);
  }

  /**
   * Constructs without going through any provider.
   */
  public static GetVideoUnitForMap newInstance(SessionRepository sessionRepository) {
    return new GetVideoUnitForMap(sessionRepository);
  }
}
