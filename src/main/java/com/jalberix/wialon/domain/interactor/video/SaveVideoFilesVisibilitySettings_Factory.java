/*
 * Supplies SaveVideoFilesVisibilitySettings objects to dependency injection, taking a
 * SettingsRepository from its one stored provider each time get is called.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveVideoFilesVisibilitySettings_Factory implements Factory<SaveVideoFilesVisibilitySettings> {
  private final Provider<SettingsRepository> settingsDataRepositoryProvider;

  public SaveVideoFilesVisibilitySettings_Factory(Provider<SettingsRepository> settingsDataRepositoryProvider) {
    this.settingsDataRepositoryProvider = settingsDataRepositoryProvider;
  }

  @Override
  public SaveVideoFilesVisibilitySettings get() {
    // Builds a new SaveVideoFilesVisibilitySettings per call rather than reusing one; the provider
    // is queried afresh every time.
    return newInstance(settingsDataRepositoryProvider.get());
  }

  public static SaveVideoFilesVisibilitySettings_Factory create(
      Provider<SettingsRepository> settingsDataRepositoryProvider) {
    return new SaveVideoFilesVisibilitySettings_Factory(settingsDataRepositoryProvider);
  }

  /** Proxies {@link SaveVideoFilesVisibilitySettings#SaveVideoFilesVisibilitySettings(SettingsRepository)}. */
  public static SaveVideoFilesVisibilitySettings newInstance(
      SettingsRepository settingsDataRepository) {
    // Direct route for callers that already hold a SettingsRepository and need no provider.
    return new SaveVideoFilesVisibilitySettings(settingsDataRepository);
  }
}
