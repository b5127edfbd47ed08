/*
 * Builds LoginWithAuthHash for Dagger from a session repository and an analytics repository. Both
 * providers are stored at construction and resolved only in get(), session first. newInstance then
 * passes them by position to the constructor, giving a fresh interactor on each call.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginWithAuthHash_Factory implements Factory<LoginWithAuthHash> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public LoginWithAuthHash_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public LoginWithAuthHash get() {
    // The order here follows newInstance: the session repository first, the analytics repository
    // second.
    return newInstance(sessionRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  public static LoginWithAuthHash_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new LoginWithAuthHash_Factory(sessionRepositoryProvider, analyticsRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold both repositories.
   */
  public static LoginWithAuthHash newInstance(SessionRepository sessionRepository,
      AnalyticsRepository analyticsRepository) {
    return new LoginWithAuthHash(sessionRepository, analyticsRepository);
  }
}
