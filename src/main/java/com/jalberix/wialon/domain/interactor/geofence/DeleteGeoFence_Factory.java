/*
 * Builds DeleteGeoFence interactors for Dagger from a SessionRepository provider and a
 * GeoFenceRepository provider. Unlike the create factories, the session dependency comes first
 * here, in the constructor, create, get and newInstance alike. Each get() call fetches both and
 * returns a new DeleteGeoFence.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteGeoFence_Factory implements Factory<DeleteGeoFence> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public DeleteGeoFence_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
  }

  @Override
  public DeleteGeoFence get() {
    // Both providers are queried on each call in declared order; the repositories obtained are
    // passed on, not kept.
    return newInstance(sessionRepositoryProvider.get(), geoFenceRepositoryProvider.get());
  }

  public static DeleteGeoFence_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    return new DeleteGeoFence_Factory(sessionRepositoryProvider, geoFenceRepositoryProvider);
  }

  /**
   * Constructs the interactor directly when both repositories are already available.
   */
  public static DeleteGeoFence newInstance(SessionRepository sessionRepository,
      GeoFenceRepository geoFenceRepository) {
    return new DeleteGeoFence(sessionRepository, geoFenceRepository);
  }
}
