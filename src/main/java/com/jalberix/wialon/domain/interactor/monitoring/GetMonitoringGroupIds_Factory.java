/*
 * Builds GetMonitoringGroupIds objects for dependency injection, taking the SessionRepository they
 * need from a Provider each time one is requested.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMonitoringGroupIds_Factory implements Factory<GetMonitoringGroupIds> {
  private final Provider<SessionRepository> sessionProvider;

  public GetMonitoringGroupIds_Factory(Provider<SessionRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public GetMonitoringGroupIds get() {
    // Each call resolves the provider again and constructs a new use-case object, because the
    // factory caches nothing.
    return newInstance(sessionProvider.get());
  }

  public static GetMonitoringGroupIds_Factory create(
      Provider<SessionRepository> sessionProvider) {
    return new GetMonitoringGroupIds_Factory(sessionProvider);
  }

  /**
   * Lets callers that already hold a repository skip the Provider lookup.
   */
  public static GetMonitoringGroupIds newInstance(SessionRepository session) {
    return new GetMonitoringGroupIds(session);
  }
}
