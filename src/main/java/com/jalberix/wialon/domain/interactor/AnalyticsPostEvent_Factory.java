/*
 * Builds AnalyticsPostEvent objects for Dagger from an AnalyticsRepository provider held since
 * construction. get() resolves that provider and passes the result to newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsPostEvent_Factory implements Factory<AnalyticsPostEvent> {
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public AnalyticsPostEvent_Factory(Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public AnalyticsPostEvent get() {
    return newInstance(analyticsRepositoryProvider.get());
  }

  public static AnalyticsPostEvent_Factory create(
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    // create is the static entry point that injection setup code calls; it only wraps the provider
    // and does not resolve a repository yet.
    return new AnalyticsPostEvent_Factory(analyticsRepositoryProvider);
  }

  public static AnalyticsPostEvent newInstance(AnalyticsRepository analyticsRepository) {
    return new AnalyticsPostEvent(analyticsRepository);
  }
}
