/*
 * Builds ChangeGeoFenceVisibility interactors for Dagger from a single SessionRepository provider.
 * Each get() call fetches a repository and wraps it in a new interactor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeGeoFenceVisibility_Factory implements Factory<ChangeGeoFenceVisibility> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public ChangeGeoFenceVisibility_Factory(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public ChangeGeoFenceVisibility get() {
    // The provider is asked again on every call, so the factory holds no repository of its own
    // between calls.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static ChangeGeoFenceVisibility_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new ChangeGeoFenceVisibility_Factory(sessionRepositoryProvider);
  }

  public static ChangeGeoFenceVisibility newInstance(SessionRepository sessionRepository) {
    return new ChangeGeoFenceVisibility(sessionRepository);
  }
}
