/*
 * Builds PostInitialization objects from three dependencies: a SessionRepository, a
 * BatchRepository and an AnalyticsRepository, each pulled from its own provider when get() runs.
 * newInstance receives them in that fixed order and forwards them to the constructor. create wraps
 * the three providers in a new factory without calling any of them.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.BatchRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostInitialization_Factory implements Factory<PostInitialization> {
  /**
   * Supplies the SessionRepository that becomes the first constructor argument.
   */
  private final Provider<SessionRepository> sessionProvider;

  private final Provider<BatchRepository> batchRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public PostInitialization_Factory(
      Provider<SessionRepository> sessionProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.sessionProvider = sessionProvider;
    this.batchRepositoryProvider = batchRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public PostInitialization get() {
    // The providers are called left to right (session, then batch, then analytics), and a new
    // PostInitialization is returned every time.
    return newInstance(
        sessionProvider.get(), batchRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  public static PostInitialization_Factory create(
      Provider<SessionRepository> sessionProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new PostInitialization_Factory(
        sessionProvider, batchRepositoryProvider, analyticsRepositoryProvider);
  }

  /**
   * Constructs directly from already resolved repositories, with no providers involved.
   */
  public static PostInitialization newInstance(
      SessionRepository session,
      BatchRepository batchRepository,
      AnalyticsRepository analyticsRepository) {
    return new PostInitialization(session, batchRepository, analyticsRepository);
  }
}
