/*
 * Supplies GetMonitoringUnitIds objects to Dagger, getting the SessionRepository they need from a
 * Provider on each request.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMonitoringUnitIds_Factory implements Factory<GetMonitoringUnitIds> {
  private final Provider<SessionRepository> sessionProvider;

  public GetMonitoringUnitIds_Factory(Provider<SessionRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public GetMonitoringUnitIds get() {
    // Resolves the provider again on every call, so repeated requests yield distinct
    // GetMonitoringUnitIds objects.
    return newInstance(sessionProvider.get());
  }

  public static GetMonitoringUnitIds_Factory create(
      Provider<SessionRepository> sessionProvider) {
    return new GetMonitoringUnitIds_Factory(sessionProvider);
  }

  /**
   * Builds the use case straight from a repository that is already in hand.
   */
  public static GetMonitoringUnitIds newInstance(SessionRepository session) {
    return new GetMonitoringUnitIds(session);
  }
}
