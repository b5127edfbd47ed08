/*
 * Builds SetIsFirstStart instances by fetching an AppSettingsRepository from the held provider on
 * each get() and passing it to the SetIsFirstStart constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetIsFirstStart_Factory implements Factory<SetIsFirstStart> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  /**
   * Stores the provider; the settings repository is obtained later, in get().
   */
  public SetIsFirstStart_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetIsFirstStart get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SetIsFirstStart_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SetIsFirstStart_Factory(appSettingsRepositoryProvider);
  }

  /**
   * Allows construction without a provider when the repository is already at hand.
   */
  public static SetIsFirstStart newInstance(AppSettingsRepository appSettingsRepository) {
    return new SetIsFirstStart(appSettingsRepository);
  }
}
