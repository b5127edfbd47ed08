/*
 * Supplies SaveVersionCodeToSkip instances, each built in get() from an AppSettingsRepository
 * obtained from the stored provider and passed through newInstance to the constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveVersionCodeToSkip_Factory implements Factory<SaveVersionCodeToSkip> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  /**
   * Stores the provider as given; the settings repository is not requested until get().
   */
  public SaveVersionCodeToSkip_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SaveVersionCodeToSkip get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SaveVersionCodeToSkip_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SaveVersionCodeToSkip_Factory(appSettingsRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already have an AppSettingsRepository.
   */
  public static SaveVersionCodeToSkip newInstance(AppSettingsRepository appSettingsRepository) {
    return new SaveVersionCodeToSkip(appSettingsRepository);
  }
}
