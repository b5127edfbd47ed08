/*
 * Builds DeleteGeoFencesGroup interactors for Dagger, with the same session-then-geofence
 * dependency order as the single-geofence delete factory. Each get() call fetches one
 * SessionRepository and one GeoFenceRepository from the stored providers and returns a new
 * DeleteGeoFencesGroup built by newInstance.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteGeoFencesGroup_Factory implements Factory<DeleteGeoFencesGroup> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  /**
   * Only stores the providers; no repository is fetched until get() is called.
   */
  public DeleteGeoFencesGroup_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
  }

  @Override
  public DeleteGeoFencesGroup get() {
    return newInstance(sessionRepositoryProvider.get(), geoFenceRepositoryProvider.get());
  }

  public static DeleteGeoFencesGroup_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    return new DeleteGeoFencesGroup_Factory(sessionRepositoryProvider, geoFenceRepositoryProvider);
  }

  /**
   * Direct construction path for callers already holding both repositories; arguments must be the
   * session repository, then the geofence repository.
   */
  public static DeleteGeoFencesGroup newInstance(SessionRepository sessionRepository,
      GeoFenceRepository geoFenceRepository) {
    return new DeleteGeoFencesGroup(sessionRepository, geoFenceRepository);
  }
}
