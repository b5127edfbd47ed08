/*
 * Supplies SetNeverShowRateDialog instances, each built in get() from an AppSettingsRepository
 * taken from the stored provider and passed to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetNeverShowRateDialog_Factory implements Factory<SetNeverShowRateDialog> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public SetNeverShowRateDialog_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetNeverShowRateDialog get() {
    // The provider is asked again on every call, so callers receive a distinct object each time.
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SetNeverShowRateDialog_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SetNeverShowRateDialog_Factory(appSettingsRepositoryProvider);
  }

  /**
   * Direct construction path for when an AppSettingsRepository is already resolved.
   */
  public static SetNeverShowRateDialog newInstance(AppSettingsRepository appSettingsRepository) {
    return new SetNeverShowRateDialog(appSettingsRepository);
  }
}
