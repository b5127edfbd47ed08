/*
 * Supplies IsFontScaleEventSent instances to Dagger, constructing each from an
 * AppSettingsRepository fetched from the stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsFontScaleEventSent_Factory implements Factory<IsFontScaleEventSent> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public IsFontScaleEventSent_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  /**
   * Each call resolves the provider afresh and returns a new IsFontScaleEventSent; whether the
   * repository itself is shared depends on the provider's scope.
   */
  @Override
  public IsFontScaleEventSent get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  /**
   * Only wraps the provider without resolving it.
   */
  public static IsFontScaleEventSent_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new IsFontScaleEventSent_Factory(appSettingsRepositoryProvider);
  }

  public static IsFontScaleEventSent newInstance(AppSettingsRepository appSettingsRepository) {
    return new IsFontScaleEventSent(appSettingsRepository);
  }
}
