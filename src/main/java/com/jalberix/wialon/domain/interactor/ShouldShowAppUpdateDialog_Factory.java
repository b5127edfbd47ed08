/*
 * Creates ShouldShowAppUpdateDialog for Dagger. create wraps an app-settings repository provider
 * in a factory, and each get() resolves that provider and forwards the repository to newInstance,
 * which calls the constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShouldShowAppUpdateDialog_Factory implements Factory<ShouldShowAppUpdateDialog> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  /**
   * The provider is stored unchecked, so a null one fails with a NullPointerException only when
   * get() runs.
   */
  public ShouldShowAppUpdateDialog_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public ShouldShowAppUpdateDialog get() {
    // Nothing is cached here, so each get() returns a distinct object.
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static ShouldShowAppUpdateDialog_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new ShouldShowAppUpdateDialog_Factory(appSettingsRepositoryProvider);
  }

  public static ShouldShowAppUpdateDialog newInstance(
      AppSettingsRepository appSettingsRepository) {
    return new ShouldShowAppUpdateDialog(appSettingsRepository);
  }
}
