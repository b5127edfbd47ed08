/*
 * Produces UpdateGeoFencesGroup use cases, each given the GeoFenceRepository read from the one
 * Provider stored at construction.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateGeoFencesGroup_Factory implements Factory<UpdateGeoFencesGroup> {
  private final Provider<GeoFenceRepository> repositoryProvider;

  public UpdateGeoFencesGroup_Factory(Provider<GeoFenceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Asks the provider on every call and returns a new use case, so repeated calls never share an
   * instance through this factory.
   */
  @Override
  public UpdateGeoFencesGroup get() {
    return newInstance(repositoryProvider.get());
  }

  public static UpdateGeoFencesGroup_Factory create(
      Provider<GeoFenceRepository> repositoryProvider) {
    return new UpdateGeoFencesGroup_Factory(repositoryProvider);
  }

  public static UpdateGeoFencesGroup newInstance(GeoFenceRepository repository) {
    return new UpdateGeoFencesGroup(repository);
  }
}
