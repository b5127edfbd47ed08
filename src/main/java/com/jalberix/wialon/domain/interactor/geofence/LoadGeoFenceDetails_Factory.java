/*
 * Supplies LoadGeoFenceDetails use cases by reading a GeoFenceRepository and a SessionRepository
 * from two Providers and passing them, in that order, to its constructor. A factory made once
 * through create hands out a new use case on each get, while newInstance builds one directly from
 * repositories the caller already holds.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadGeoFenceDetails_Factory implements Factory<LoadGeoFenceDetails> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public LoadGeoFenceDetails_Factory(Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Both providers are queried anew on every call, so each result is a new use case and no
   * instance is kept here.
   */
  @Override
  public LoadGeoFenceDetails get() {
    return newInstance(geoFenceRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static LoadGeoFenceDetails_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new LoadGeoFenceDetails_Factory(geoFenceRepositoryProvider, sessionRepositoryProvider);
  }

  public static LoadGeoFenceDetails newInstance(GeoFenceRepository geoFenceRepository,
      SessionRepository sessionRepository) {
    return new LoadGeoFenceDetails(geoFenceRepository, sessionRepository);
  }
}
