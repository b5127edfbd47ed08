/*
 * Supplies GetUnitStreamsSettings objects to dependency injection from a single SettingsRepository
 * provider. get asks that provider for a repository each time it builds a new
 * GetUnitStreamsSettings.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitStreamsSettings_Factory implements Factory<GetUnitStreamsSettings> {
  private final Provider<SettingsRepository> settingsDataRepositoryProvider;

  public GetUnitStreamsSettings_Factory(Provider<SettingsRepository> settingsDataRepositoryProvider) {
    this.settingsDataRepositoryProvider = settingsDataRepositoryProvider;
  }

  @Override
  public GetUnitStreamsSettings get() {
    return newInstance(settingsDataRepositoryProvider.get());
  }

  public static GetUnitStreamsSettings_Factory create(
      Provider<SettingsRepository> settingsDataRepositoryProvider) {
    // Equivalent to calling the public constructor; the provider is stored but not asked for a
    // repository until get runs.
    return new GetUnitStreamsSettings_Factory(settingsDataRepositoryProvider);
  }

  /** Proxies {@link GetUnitStreamsSettings#GetUnitStreamsSettings(SettingsRepository)}. */
  public static GetUnitStreamsSettings newInstance(
      SettingsRepository settingsDataRepository) {
    return new GetUnitStreamsSettings(settingsDataRepository);
  }
}
