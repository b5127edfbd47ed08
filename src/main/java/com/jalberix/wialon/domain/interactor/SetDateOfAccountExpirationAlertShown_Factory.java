/*
 * Builds SetDateOfAccountExpirationAlertShown objects by taking an AppSettingsRepository from a
 * stored provider whenever get() runs and passing it to the constructor via newInstance, so each
 * call yields a separate instance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetDateOfAccountExpirationAlertShown_Factory
    implements Factory<SetDateOfAccountExpirationAlertShown> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  /**
   * Holds the provider unresolved; the repository is requested only in get().
   */
  public SetDateOfAccountExpirationAlertShown_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetDateOfAccountExpirationAlertShown get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SetDateOfAccountExpirationAlertShown_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SetDateOfAccountExpirationAlertShown_Factory(appSettingsRepositoryProvider);
  }

  /**
   * Constructs directly from an AppSettingsRepository the caller already has.
   */
  public static SetDateOfAccountExpirationAlertShown newInstance(
      AppSettingsRepository appSettingsRepository) {
    return new SetDateOfAccountExpirationAlertShown(appSettingsRepository);
  }
}
