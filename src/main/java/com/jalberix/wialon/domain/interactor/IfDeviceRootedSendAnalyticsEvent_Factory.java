/*
 * Supplies IfDeviceRootedSendAnalyticsEvent instances to Dagger. Each get() resolves an
 * AnalyticsRepository and an AppSettingsRepository from the stored providers and passes them,
 * analytics first, through newInstance to the constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IfDeviceRootedSendAnalyticsEvent_Factory implements Factory<IfDeviceRootedSendAnalyticsEvent> {
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  /**
   * Keeps both providers unresolved, so building this factory does not yet require either
   * repository to exist.
   */
  public IfDeviceRootedSendAnalyticsEvent_Factory(
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  /**
   * The analytics provider is asked before the settings provider; every call creates a separate
   * object.
   */
  @Override
  public IfDeviceRootedSendAnalyticsEvent get() {
    return newInstance(analyticsRepositoryProvider.get(), appSettingsRepositoryProvider.get());
  }

  public static IfDeviceRootedSendAnalyticsEvent_Factory create(
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new IfDeviceRootedSendAnalyticsEvent_Factory(analyticsRepositoryProvider, appSettingsRepositoryProvider);
  }

  /**
   * Parameter order mirrors the constructor; the two types differ, so a swapped call would not
   * compile.
   */
  public static IfDeviceRootedSendAnalyticsEvent newInstance(
      AnalyticsRepository analyticsRepository, AppSettingsRepository appSettingsRepository) {
    return new IfDeviceRootedSendAnalyticsEvent(analyticsRepository, appSettingsRepository);
  }
}
