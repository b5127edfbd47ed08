/*
 * Supplies GetGeoFencesGroupsWithVisibility use cases by reading a GeoFenceRepository and a
 * SessionRepository from Providers and handing them to its constructor. A factory built once by
 * create is asked through get for each new use case; newInstance does the same construction when
 * the caller already holds both repositories.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGeoFencesGroupsWithVisibility_Factory implements Factory<GetGeoFencesGroupsWithVisibility> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetGeoFencesGroupsWithVisibility_Factory(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Each call asks both providers anew and builds a separate use case, so nothing is cached here;
   * any sharing of repositories comes from the providers.
   */
  @Override
  public GetGeoFencesGroupsWithVisibility get() {
    return newInstance(geoFenceRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetGeoFencesGroupsWithVisibility_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetGeoFencesGroupsWithVisibility_Factory(geoFenceRepositoryProvider, sessionRepositoryProvider);
  }

  public static GetGeoFencesGroupsWithVisibility newInstance(
      GeoFenceRepository geoFenceRepository, SessionRepository sessionRepository) {
    return new GetGeoFencesGroupsWithVisibility(geoFenceRepository, sessionRepository);
  }
}
