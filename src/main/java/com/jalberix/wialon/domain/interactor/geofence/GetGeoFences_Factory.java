/*
 * Produces GetGeoFences use cases, each given the GeoFenceRepository read from the one Provider
 * stored at construction.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGeoFences_Factory implements Factory<GetGeoFences> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public GetGeoFences_Factory(Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
  }

  /**
   * Reads the provider on every call and builds a new use case, so repeated calls yield distinct
   * objects.
   */
  @Override
  public GetGeoFences get() {
    return newInstance(geoFenceRepositoryProvider.get());
  }

  public static GetGeoFences_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    return new GetGeoFences_Factory(geoFenceRepositoryProvider);
  }

  public static GetGeoFences newInstance(GeoFenceRepository geoFenceRepository) {
    return new GetGeoFences(geoFenceRepository);
  }
}
