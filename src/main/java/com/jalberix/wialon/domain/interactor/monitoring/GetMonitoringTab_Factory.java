/*
 * Supplies GetMonitoringTab objects to Dagger from a SessionRepository provider resolved on every
 * request.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMonitoringTab_Factory implements Factory<GetMonitoringTab> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetMonitoringTab_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetMonitoringTab get() {
    // Every call constructs a new GetMonitoringTab, because the factory keeps no instance between
    // calls.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetMonitoringTab_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    // Static equivalent of the public constructor, so callers can obtain the factory without
    // calling new.
    return new GetMonitoringTab_Factory(sessionRepositoryProvider);
  }

  /**
   * Direct construction path with no Provider involved, used by get() and available to tests.
   */
  public static GetMonitoringTab newInstance(SessionRepository sessionRepository) {
    return new GetMonitoringTab(sessionRepository);
  }
}
