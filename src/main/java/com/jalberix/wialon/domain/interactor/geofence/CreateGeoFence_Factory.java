/*
 * Builds CreateGeoFence interactors for Dagger from a GeoFenceRepository provider and a
 * SessionRepository provider. Each get() call pulls one value from each provider and hands them to
 * newInstance, geofence repository first, which returns a new CreateGeoFence.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateGeoFence_Factory implements Factory<CreateGeoFence> {
  /**
   * Supplies the GeoFenceRepository, which is passed as the first constructor argument.
   */
  private final Provider<GeoFenceRepository> repositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public CreateGeoFence_Factory(Provider<GeoFenceRepository> repositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public CreateGeoFence get() {
    return newInstance(repositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static CreateGeoFence_Factory create(
      Provider<GeoFenceRepository> repositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new CreateGeoFence_Factory(repositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Builds the interactor from two repositories already in hand; the parameter order must match
   * the CreateGeoFence constructor.
   */
  public static CreateGeoFence newInstance(GeoFenceRepository geoFenceRepository,
      SessionRepository sessionRepository) {
    return new CreateGeoFence(geoFenceRepository, sessionRepository);
  }
}
