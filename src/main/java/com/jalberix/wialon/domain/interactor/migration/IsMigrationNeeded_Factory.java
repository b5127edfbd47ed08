/*
 * Creates IsMigrationNeeded instances for Dagger from a migration repository provider held in a
 * final field. get resolves the provider and delegates to newInstance, which also accepts a
 * repository passed in directly.
 */
package com.jalberix.wialon.domain.interactor.migration;

import com.jalberix.wialon.domain.repository.MigrationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsMigrationNeeded_Factory implements Factory<IsMigrationNeeded> {
  private final Provider<MigrationRepository> migrationRepoProvider;

  public IsMigrationNeeded_Factory(Provider<MigrationRepository> migrationRepoProvider) {
    this.migrationRepoProvider = migrationRepoProvider;
  }

  @Override
  public IsMigrationNeeded get() {
    // Repeated calls give distinct interactors, and the provider is consulted anew each time.
    return newInstance(migrationRepoProvider.get());
  }

  public static IsMigrationNeeded_Factory create(
      Provider<MigrationRepository> migrationRepoProvider) {
    return new IsMigrationNeeded_Factory(migrationRepoProvider);
  }

  public static IsMigrationNeeded newInstance(MigrationRepository migrationRepo) {
    return new IsMigrationNeeded(migrationRepo);
  }
}
