/*
 * Builds MigrateSettingsIfNeeded objects for Dagger from three providers fixed at construction: a
 * migration repository, a settings repository and an app settings repository. get resolves each
 * provider in that order and hands the results to newInstance, which calls the interactor
 * constructor directly. Callers outside the graph can call newInstance themselves. Nothing is
 * cached between calls.
 */
package com.jalberix.wialon.domain.interactor.migration;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.MigrationRepository;
import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrateSettingsIfNeeded_Factory implements Factory<MigrateSettingsIfNeeded> {
  private final Provider<MigrationRepository> migrationRepoProvider;

  private final Provider<SettingsRepository> settingsRepoProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public MigrateSettingsIfNeeded_Factory(Provider<MigrationRepository> migrationRepoProvider,
      Provider<SettingsRepository> settingsRepoProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.migrationRepoProvider = migrationRepoProvider;
    this.settingsRepoProvider = settingsRepoProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public MigrateSettingsIfNeeded get() {
    // Each call yields a fresh interactor, and any sharing of the three repositories comes wholly
    // from how their providers are scoped.
    return newInstance(migrationRepoProvider.get(), settingsRepoProvider.get(), appSettingsRepositoryProvider.get());
  }

  public static MigrateSettingsIfNeeded_Factory create(
      Provider<MigrationRepository> migrationRepoProvider,
      Provider<SettingsRepository> settingsRepoProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new MigrateSettingsIfNeeded_Factory(migrationRepoProvider, settingsRepoProvider, appSettingsRepositoryProvider);
  }

  /**
   * Parameter order must match the interactor constructor; since the three types differ, a
   * misordered call fails to compile.
   */
  public static MigrateSettingsIfNeeded newInstance(MigrationRepository migrationRepo,
      SettingsRepository settingsRepo, AppSettingsRepository appSettingsRepository) {
    return new MigrateSettingsIfNeeded(migrationRepo, settingsRepo, appSettingsRepository);
  }
}
