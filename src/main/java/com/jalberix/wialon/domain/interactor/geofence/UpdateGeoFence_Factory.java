/*
 * Produces UpdateGeoFence use cases, each wired to the GeoFenceRepository obtained from the single
 * Provider held by this factory.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateGeoFence_Factory implements Factory<UpdateGeoFence> {
  private final Provider<GeoFenceRepository> repositoryProvider;

  public UpdateGeoFence_Factory(Provider<GeoFenceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Reads the provider on every call and returns a new use case, with no caching here.
   */
  @Override
  public UpdateGeoFence get() {
    return newInstance(repositoryProvider.get());
  }

  public static UpdateGeoFence_Factory create(Provider<GeoFenceRepository> repositoryProvider) {
    return new UpdateGeoFence_Factory(repositoryProvider);
  }

  public static UpdateGeoFence newInstance(GeoFenceRepository repository) {
    return new UpdateGeoFence(repository);
  }
}
