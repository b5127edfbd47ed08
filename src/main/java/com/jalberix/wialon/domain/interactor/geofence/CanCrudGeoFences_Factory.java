/*
 * Builds CanCrudGeoFences interactors for Dagger from one provider; each get() fetches a
 * repository and constructs a new instance via newInstance.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CanCrudGeoFences_Factory implements Factory<CanCrudGeoFences> {
  /**
   * The name says app settings, but the type provided is SettingsRepository, and that is what the
   * CanCrudGeoFences constructor receives.
   */
  private final Provider<SettingsRepository> appSettingsRepositoryProvider;

  public CanCrudGeoFences_Factory(Provider<SettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public CanCrudGeoFences get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static CanCrudGeoFences_Factory create(
      Provider<SettingsRepository> appSettingsRepositoryProvider) {
    return new CanCrudGeoFences_Factory(appSettingsRepositoryProvider);
  }

  public static CanCrudGeoFences newInstance(SettingsRepository appSettingsRepository) {
    return new CanCrudGeoFences(appSettingsRepository);
  }
}
