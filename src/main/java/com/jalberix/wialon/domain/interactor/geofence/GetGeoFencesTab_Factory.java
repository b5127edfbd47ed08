/*
 * Produces GetGeoFencesTab use cases, each wired to the SessionRepository obtained from the single
 * Provider captured by the constructor.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGeoFencesTab_Factory implements Factory<GetGeoFencesTab> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetGeoFencesTab_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Fetches the repository from the provider on every call and returns a new use case each time,
   * with no caching in this factory.
   */
  @Override
  public GetGeoFencesTab get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetGeoFencesTab_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetGeoFencesTab_Factory(sessionRepositoryProvider);
  }

  public static GetGeoFencesTab newInstance(SessionRepository sessionRepository) {
    return new GetGeoFencesTab(sessionRepository);
  }
}
