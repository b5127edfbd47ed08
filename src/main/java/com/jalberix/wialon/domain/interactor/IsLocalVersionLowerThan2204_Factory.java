/*
 * Supplies IsLocalVersionLowerThan2204 instances to Dagger; its single dependency is a
 * SettingsRepository, resolved from the stored provider on each get().
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsLocalVersionLowerThan2204_Factory implements Factory<IsLocalVersionLowerThan2204> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public IsLocalVersionLowerThan2204_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  /**
   * No caching: every call builds a new IsLocalVersionLowerThan2204 from whatever the provider
   * returns at that moment.
   */
  @Override
  public IsLocalVersionLowerThan2204 get() {
    return newInstance(settingsRepositoryProvider.get());
  }

  public static IsLocalVersionLowerThan2204_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new IsLocalVersionLowerThan2204_Factory(settingsRepositoryProvider);
  }

  /**
   * Direct construction for a caller that already holds a SettingsRepository.
   */
  public static IsLocalVersionLowerThan2204 newInstance(SettingsRepository settingsRepository) {
    return new IsLocalVersionLowerThan2204(settingsRepository);
  }
}
