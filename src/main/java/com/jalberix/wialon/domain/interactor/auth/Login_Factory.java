/*
 * Creates Login for Dagger using a session repository and an analytics repository. get() resolves
 * both stored providers at call time, and newInstance forwards them to the constructor, so a new
 * Login is built for every request.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Login_Factory implements Factory<Login> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public Login_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public Login get() {
    // Session is resolved before analytics, which matches the constructor's parameter order.
    return newInstance(sessionRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and only wraps them.
   */
  public static Login_Factory create(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new Login_Factory(sessionRepositoryProvider, analyticsRepositoryProvider);
  }

  public static Login newInstance(SessionRepository sessionRepository,
      AnalyticsRepository analyticsRepository) {
    return new Login(sessionRepository, analyticsRepository);
  }
}
