/*
 * Creates CheckRateMeDialog instances from an AppSettingsRepository provider. get() resolves the
 * provider and passes the repository on to newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckRateMeDialog_Factory implements Factory<CheckRateMeDialog> {
  private final Provider<AppSettingsRepository> appSettingsProvider;

  public CheckRateMeDialog_Factory(Provider<AppSettingsRepository> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public CheckRateMeDialog get() {
    // No caching happens here: each call builds a fresh CheckRateMeDialog, even when the provider
    // returns the same repository.
    return newInstance(appSettingsProvider.get());
  }

  public static CheckRateMeDialog_Factory create(
      Provider<AppSettingsRepository> appSettingsProvider) {
    return new CheckRateMeDialog_Factory(appSettingsProvider);
  }

  public static CheckRateMeDialog newInstance(AppSettingsRepository appSettingsRepository) {
    return new CheckRateMeDialog(appSettingsRepository);
  }
}
