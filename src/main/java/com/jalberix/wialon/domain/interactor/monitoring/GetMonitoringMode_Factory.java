/*
 * Supplies GetMonitoringMode objects to Dagger, wrapping the SessionRepository provider it is
 * given.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMonitoringMode_Factory implements Factory<GetMonitoringMode> {
  /**
   * Kept unresolved until get(), so constructing the factory does not create a repository.
   */
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetMonitoringMode_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetMonitoringMode get() {
    // Each call builds a separate GetMonitoringMode; whether they share a repository depends only
    // on the provider passed in.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetMonitoringMode_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetMonitoringMode_Factory(sessionRepositoryProvider);
  }

  public static GetMonitoringMode newInstance(SessionRepository sessionRepository) {
    return new GetMonitoringMode(sessionRepository);
  }
}
