/*
 * Supplies IsFirstStart instances to Dagger, each built from an AppSettingsRepository taken from
 * the stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsFirstStart_Factory implements Factory<IsFirstStart> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public IsFirstStart_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  /**
   * Calls the provider each time; the result is a new IsFirstStart per call, not a cached one.
   */
  @Override
  public IsFirstStart get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static IsFirstStart_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new IsFirstStart_Factory(appSettingsRepositoryProvider);
  }

  /**
   * Builds directly from a repository the caller already has.
   */
  public static IsFirstStart newInstance(AppSettingsRepository appSettingsRepository) {
    return new IsFirstStart(appSettingsRepository);
  }
}
