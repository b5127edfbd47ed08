/*
 * Supplies CanCrudNotification objects by resolving a stored SettingsRepository provider inside
 * get() and passing the repository to newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CanCrudNotification_Factory implements Factory<CanCrudNotification> {
  private final Provider<SettingsRepository> appSettingsRepositoryProvider;

  public CanCrudNotification_Factory(Provider<SettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public CanCrudNotification get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  /**
   * create and the public constructor do the same thing. Neither calls the provider, so no
   * repository is created until get() runs.
   */
  public static CanCrudNotification_Factory create(Provider<SettingsRepository> appSettingsRepositoryProvider) {
    return new CanCrudNotification_Factory(appSettingsRepositoryProvider);
  }

  public static CanCrudNotification newInstance(SettingsRepository appSettingsRepository) {
    return new CanCrudNotification(appSettingsRepository);
  }
}
