/*
 * Supplies IsHostingMonitoringMode objects to Dagger, wrapping the SessionRepository provider they
 * depend on.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsHostingMonitoringMode_Factory implements Factory<IsHostingMonitoringMode> {
  /**
   * Stored as given and resolved only in get(), so the repository is created lazily per request.
   */
  private final Provider<SessionRepository> sessionProvider;

  public IsHostingMonitoringMode_Factory(Provider<SessionRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public IsHostingMonitoringMode get() {
    // Creates a new IsHostingMonitoringMode on each call, because no instance is cached here.
    return newInstance(sessionProvider.get());
  }

  public static IsHostingMonitoringMode_Factory create(
      Provider<SessionRepository> sessionProvider) {
    return new IsHostingMonitoringMode_Factory(sessionProvider);
  }

  /**
   * Direct constructor path for callers that already hold a SessionRepository.
   */
  public static IsHostingMonitoringMode newInstance(SessionRepository session) {
    return new IsHostingMonitoringMode(session);
  }
}
