/*
 * Creates ApplyAppSettings objects, which take two dependencies: a SettingsRepository and an
 * AnalyticsRepository. get() resolves both providers in that order and forwards them to
 * newInstance, which calls the constructor with the same argument order.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplyAppSettings_Factory implements Factory<ApplyAppSettings> {
  private final Provider<SettingsRepository> repositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public ApplyAppSettings_Factory(Provider<SettingsRepository> repositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public ApplyAppSettings get() {
    // Settings come first and analytics second, and newInstance and the constructor expect exactly
    // that order. The two parameter types differ, so swapping them would not compile.
    return newInstance(repositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  public static ApplyAppSettings_Factory create(
      Provider<SettingsRepository> repositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new ApplyAppSettings_Factory(repositoryProvider, analyticsRepositoryProvider);
  }

  public static ApplyAppSettings newInstance(SettingsRepository repository,
      AnalyticsRepository analyticsRepository) {
    return new ApplyAppSettings(repository, analyticsRepository);
  }
}
