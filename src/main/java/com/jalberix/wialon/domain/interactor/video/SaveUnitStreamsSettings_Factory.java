/*
 * Supplies SaveUnitStreamsSettings objects to dependency injection from a single
 * SettingsRepository provider held in a final field.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveUnitStreamsSettings_Factory implements Factory<SaveUnitStreamsSettings> {
  private final Provider<SettingsRepository> settingsDataRepositoryProvider;

  public SaveUnitStreamsSettings_Factory(Provider<SettingsRepository> settingsDataRepositoryProvider) {
    this.settingsDataRepositoryProvider = settingsDataRepositoryProvider;
  }

  @Override
  public SaveUnitStreamsSettings get() {
    // Each call asks the provider for a repository and constructs a new SaveUnitStreamsSettings
    // around it; nothing is kept between calls.
    return newInstance(settingsDataRepositoryProvider.get());
  }

  public static SaveUnitStreamsSettings_Factory create(
      Provider<SettingsRepository> settingsDataRepositoryProvider) {
    // Equivalent to the public constructor; no repository is fetched here.
    return new SaveUnitStreamsSettings_Factory(settingsDataRepositoryProvider);
  }

  /** Proxies {@link SaveUnitStreamsSettings#SaveUnitStreamsSettings(SettingsRepository)}. */
  public static SaveUnitStreamsSettings newInstance(
      SettingsRepository settingsDataRepository) {
    return new SaveUnitStreamsSettings(settingsDataRepository);
  }
}
