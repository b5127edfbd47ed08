/*
 * Builds GetGeoFencesGroupsForResource use cases by pulling a GeoFenceRepository and a
 * SessionRepository from two Providers and passing them to its constructor. Callers hold a factory
 * made once by create, then call get whenever an instance is needed; newInstance serves callers
 * that already have both repositories.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGeoFencesGroupsForResource_Factory implements Factory<GetGeoFencesGroupsForResource> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetGeoFencesGroupsForResource_Factory(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Queries both providers again on every call and returns a new use case each time, so this
   * factory keeps no instance of its own.
   */
  @Override
  public GetGeoFencesGroupsForResource get() {
    return newInstance(geoFenceRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetGeoFencesGroupsForResource_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetGeoFencesGroupsForResource_Factory(geoFenceRepositoryProvider, sessionRepositoryProvider);
  }

  public static GetGeoFencesGroupsForResource newInstance(
      GeoFenceRepository geoFenceRepository, SessionRepository sessionRepository) {
    return new GetGeoFencesGroupsForResource(geoFenceRepository, sessionRepository);
  }
}
