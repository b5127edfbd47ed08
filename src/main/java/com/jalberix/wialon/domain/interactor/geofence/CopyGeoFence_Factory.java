/*
 * Builds CopyGeoFence interactors for Dagger from a single GeoFenceRepository provider, with no
 * session repository involved. Each get() call fetches a repository and returns a new CopyGeoFence
 * from newInstance.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CopyGeoFence_Factory implements Factory<CopyGeoFence> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public CopyGeoFence_Factory(Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
  }

  @Override
  public CopyGeoFence get() {
    // The provider is consulted on each call, and nothing is cached between calls.
    return newInstance(geoFenceRepositoryProvider.get());
  }

  public static CopyGeoFence_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    return new CopyGeoFence_Factory(geoFenceRepositoryProvider);
  }

  public static CopyGeoFence newInstance(GeoFenceRepository geoFenceRepository) {
    return new CopyGeoFence(geoFenceRepository);
  }
}
