/*
 * Builds SetRateLaterDate instances, fetching an AppSettingsRepository from the stored provider
 * whenever get() runs and passing it to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetRateLaterDate_Factory implements Factory<SetRateLaterDate> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public SetRateLaterDate_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetRateLaterDate get() {
    // A new SetRateLaterDate is returned on each call, built around the repository the provider
    // returns at that moment.
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SetRateLaterDate_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    // Returns a new factory around the provider without resolving it.
    return new SetRateLaterDate_Factory(appSettingsRepositoryProvider);
  }

  public static SetRateLaterDate newInstance(AppSettingsRepository appSettingsRepository) {
    return new SetRateLaterDate(appSettingsRepository);
  }
}
