/*
 * Supplies GetVideoFilesCameraVisibilitySettings objects to dependency injection. On each get call
 * the one stored SettingsRepository provider is asked for a repository, which goes to the
 * GetVideoFilesCameraVisibilitySettings constructor.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetVideoFilesCameraVisibilitySettings_Factory implements Factory<GetVideoFilesCameraVisibilitySettings> {
  private final Provider<SettingsRepository> settingsDataRepositoryProvider;

  public GetVideoFilesCameraVisibilitySettings_Factory(Provider<SettingsRepository> settingsDataRepositoryProvider) {
    this.settingsDataRepositoryProvider = settingsDataRepositoryProvider;
  }

  @Override
  public GetVideoFilesCameraVisibilitySettings get() {
    return newInstance(settingsDataRepositoryProvider.get());
  }

  public static GetVideoFilesCameraVisibilitySettings_Factory create(
      Provider<SettingsRepository> settingsDataRepositoryProvider) {
    return new GetVideoFilesCameraVisibilitySettings_Factory(settingsDataRepositoryProvider);
  }

  /** Proxies {@link GetVideoFilesCameraVisibilitySettings#GetVideoFilesCameraVisibilitySettings(SettingsRepository)}. */
  public static GetVideoFilesCameraVisibilitySettings newInstance(
      SettingsRepository settingsDataRepository) {
    // Shared by get and direct callers; a new GetVideoFilesCameraVisibilitySettings is constructed
    // on every call, with no caching in this factory.
    return new GetVideoFilesCameraVisibilitySettings(settingsDataRepository);
  }
}
