/*
 * Supplies SetMonitoringTab objects to Dagger, pulling the SessionRepository they write through
 * from a Provider on each request.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetMonitoringTab_Factory implements Factory<SetMonitoringTab> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetMonitoringTab_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetMonitoringTab get() {
    // Each call makes a new SetMonitoringTab. Whether it shares state with GetMonitoringTab
    // depends on the repository the provider returns.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetMonitoringTab_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    // Static factory method equivalent to the constructor.
    return new SetMonitoringTab_Factory(sessionRepositoryProvider);
  }

  public static SetMonitoringTab newInstance(SessionRepository sessionRepository) {
    // Builds the use case from a ready repository without a Provider.
    return new SetMonitoringTab(sessionRepository);
  }
}
