/*
 * Produces GetGeoFencesGroups use cases, each wired to the GeoFenceRepository read from the single
 * Provider held since construction.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGeoFencesGroups_Factory implements Factory<GetGeoFencesGroups> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public GetGeoFencesGroups_Factory(Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
  }

  /**
   * Calls the provider on every request and returns a new use case, so two get calls never return
   * the same object.
   */
  @Override
  public GetGeoFencesGroups get() {
    return newInstance(geoFenceRepositoryProvider.get());
  }

  public static GetGeoFencesGroups_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    return new GetGeoFencesGroups_Factory(geoFenceRepositoryProvider);
  }

  public static GetGeoFencesGroups newInstance(GeoFenceRepository geoFenceRepository) {
    return new GetGeoFencesGroups(geoFenceRepository);
  }
}
