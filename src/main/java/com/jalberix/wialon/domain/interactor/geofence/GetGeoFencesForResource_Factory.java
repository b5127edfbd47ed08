/*
 * Builds GetGeoFencesForResource interactors for Dagger from a GeoFenceRepository provider and a
 * SessionRepository provider. Construction only keeps the providers. Each get() call pulls one
 * value from each, geofence repository first, and passes them to newInstance, which returns a new
 * GetGeoFencesForResource.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGeoFencesForResource_Factory implements Factory<GetGeoFencesForResource> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetGeoFencesForResource_Factory(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetGeoFencesForResource get() {
    // No repository is cached here, so each call sees whatever the providers return at that
    // moment.
    return newInstance(geoFenceRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetGeoFencesForResource_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetGeoFencesForResource_Factory(geoFenceRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Builds the interactor from repositories already in hand without consulting any provider.
   */
  public static GetGeoFencesForResource newInstance(GeoFenceRepository geoFenceRepository,
      SessionRepository sessionRepository) {
    return new GetGeoFencesForResource(geoFenceRepository, sessionRepository);
  }
}
