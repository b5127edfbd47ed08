/*
 * Provides AnalyticsTrackScreen instances. The stored AnalyticsRepository provider is read on
 * every get(), so each call yields a new AnalyticsTrackScreen built through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsTrackScreen_Factory implements Factory<AnalyticsTrackScreen> {
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public AnalyticsTrackScreen_Factory(Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public AnalyticsTrackScreen get() {
    return newInstance(analyticsRepositoryProvider.get());
  }

  public static AnalyticsTrackScreen_Factory create(
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new AnalyticsTrackScreen_Factory(analyticsRepositoryProvider);
  }

  /**
   * newInstance bypasses the provider, so callers such as tests can pass a repository directly to
   * the constructor.
   */
  public static AnalyticsTrackScreen newInstance(AnalyticsRepository analyticsRepository) {
    return new AnalyticsTrackScreen(analyticsRepository);
  }
}
