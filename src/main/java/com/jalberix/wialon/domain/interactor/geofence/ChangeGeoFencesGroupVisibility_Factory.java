/*
 * Builds ChangeGeoFencesGroupVisibility interactors for Dagger, with the same single dependency as
 * the per-geofence visibility factory: a SessionRepository provider. Each get() call fetches a
 * repository and returns a new interactor built by newInstance.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeGeoFencesGroupVisibility_Factory implements Factory<ChangeGeoFencesGroupVisibility> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public ChangeGeoFencesGroupVisibility_Factory(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public ChangeGeoFencesGroupVisibility get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static ChangeGeoFencesGroupVisibility_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new ChangeGeoFencesGroupVisibility_Factory(sessionRepositoryProvider);
  }

  /**
   * Static path that builds the interactor from a SessionRepository already in hand, skipping the
   * provider.
   */
  public static ChangeGeoFencesGroupVisibility newInstance(SessionRepository sessionRepository) {
    return new ChangeGeoFencesGroupVisibility(sessionRepository);
  }
}
