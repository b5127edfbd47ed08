/*
 * Produces SetGeoFencesTab use cases, each wired to the SessionRepository taken from the one
 * Provider kept since construction.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetGeoFencesTab_Factory implements Factory<SetGeoFencesTab> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetGeoFencesTab_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Reads the provider on every call and returns a new use case, so this factory holds no instance
   * between calls.
   */
  @Override
  public SetGeoFencesTab get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetGeoFencesTab_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SetGeoFencesTab_Factory(sessionRepositoryProvider);
  }

  public static SetGeoFencesTab newInstance(SessionRepository sessionRepository) {
    return new SetGeoFencesTab(sessionRepository);
  }
}
