/*
 * Produces CanCreateGeoFencesNotification instances from a SettingsRepository provider. The
 * factory holds nothing but that provider, and every get() resolves it again before calling
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CanCreateGeoFencesNotification_Factory implements Factory<CanCreateGeoFencesNotification> {
  private final Provider<SettingsRepository> appSettingsRepositoryProvider;

  public CanCreateGeoFencesNotification_Factory(Provider<SettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public CanCreateGeoFencesNotification get() {
    // Each call makes a new CanCreateGeoFencesNotification. Whether those objects share one
    // SettingsRepository depends on how the provider is bound.
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static CanCreateGeoFencesNotification_Factory create(Provider<SettingsRepository> appSettingsRepositoryProvider) {
    return new CanCreateGeoFencesNotification_Factory(appSettingsRepositoryProvider);
  }

  public static CanCreateGeoFencesNotification newInstance(SettingsRepository appSettingsRepository) {
    return new CanCreateGeoFencesNotification(appSettingsRepository);
  }
}
