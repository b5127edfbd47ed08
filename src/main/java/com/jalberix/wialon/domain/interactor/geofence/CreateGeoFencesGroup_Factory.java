/*
 * Builds CreateGeoFencesGroup interactors for Dagger. Its shape matches the single-geofence create
 * factory, with a GeoFenceRepository provider followed by a SessionRepository provider. Every
 * get() call fetches one value from each and constructs a new CreateGeoFencesGroup through
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateGeoFencesGroup_Factory implements Factory<CreateGeoFencesGroup> {
  private final Provider<GeoFenceRepository> repositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public CreateGeoFencesGroup_Factory(Provider<GeoFenceRepository> repositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public CreateGeoFencesGroup get() {
    // Geofence repository first, session repository second, matching newInstance and the
    // interactor constructor.
    return newInstance(repositoryProvider.get(), sessionRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the two providers in the same order.
   */
  public static CreateGeoFencesGroup_Factory create(
      Provider<GeoFenceRepository> repositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new CreateGeoFencesGroup_Factory(repositoryProvider, sessionRepositoryProvider);
  }

  public static CreateGeoFencesGroup newInstance(GeoFenceRepository geoFenceRepository,
      SessionRepository sessionRepository) {
    return new CreateGeoFencesGroup(geoFenceRepository, sessionRepository);
  }
}
