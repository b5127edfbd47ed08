/*
 * Builds UpdateGeoFenceDescription use cases from two Providers of the same type,
 * GeoFenceRepository, passing the first as the repository argument and the second as the
 * geoFenceRepository argument. Because both parameters share a type, swapping their order in
 * create, the constructor or newInstance would still compile but would hand each provider's
 * repository to the other slot.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateGeoFenceDescription_Factory implements Factory<UpdateGeoFenceDescription> {
  private final Provider<GeoFenceRepository> repositoryProvider;

  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public UpdateGeoFenceDescription_Factory(Provider<GeoFenceRepository> repositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
  }

  /**
   * Each call pulls a repository from both providers and builds a new use case.
   */
  @Override
  public UpdateGeoFenceDescription get() {
    return newInstance(repositoryProvider.get(), geoFenceRepositoryProvider.get());
  }

  public static UpdateGeoFenceDescription_Factory create(
      Provider<GeoFenceRepository> repositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    return new UpdateGeoFenceDescription_Factory(repositoryProvider, geoFenceRepositoryProvider);
  }

  public static UpdateGeoFenceDescription newInstance(GeoFenceRepository repository,
      GeoFenceRepository geoFenceRepository) {
    return new UpdateGeoFenceDescription(repository, geoFenceRepository);
  }
}
