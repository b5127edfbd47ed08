/*
 * Supplies GetGeoFencesWithVisibilityState use cases by taking a GeoFenceRepository and a
 * SessionRepository from two Providers and passing them to its constructor. The factory is built
 * once by create and then asked through get for each instance; newInstance performs the same
 * construction for callers that already hold both repositories.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGeoFencesWithVisibilityState_Factory implements Factory<GetGeoFencesWithVisibilityState> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetGeoFencesWithVisibilityState_Factory(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Asks each provider again per call and returns a new use case, so this class caches nothing;
   * whether the repositories are shared depends on the providers' bindings.
   */
  @Override
  public GetGeoFencesWithVisibilityState get() {
    return newInstance(geoFenceRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetGeoFencesWithVisibilityState_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetGeoFencesWithVisibilityState_Factory(geoFenceRepositoryProvider, sessionRepositoryProvider);
  }

  public static GetGeoFencesWithVisibilityState newInstance(
      GeoFenceRepository geoFenceRepository, SessionRepository sessionRepository) {
    return new GetGeoFencesWithVisibilityState(geoFenceRepository, sessionRepository);
  }
}
