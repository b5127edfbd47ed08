/*
 * Supplies a MigrationRepository by resolving a MigrationLocal and a NotificationLocal and passing
 * both to RepositoriesModule.provideMigrationRepository. The constructor and create only store
 * references, and each get() resolves both Providers afresh before calling the module through the
 * static provideMigrationRepository.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.migration.MigrationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.domain.repository.MigrationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideMigrationRepositoryFactory implements Factory<MigrationRepository> {
  /**
   * Module whose provideMigrationRepository method builds the repository.
   */
  private final RepositoriesModule module;

  private final Provider<MigrationLocal> migrationLocalProvider;

  /**
   * Notification local storage handed to the module alongside the migration store.
   */
  private final Provider<NotificationLocal> notificationLocalProvider;

  public RepositoriesModule_ProvideMigrationRepositoryFactory(RepositoriesModule module,
      Provider<MigrationLocal> migrationLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider) {
    this.module = module;
    this.migrationLocalProvider = migrationLocalProvider;
    this.notificationLocalProvider = notificationLocalProvider;
  }

  @Override
  public MigrationRepository get() {
    // Migration local is resolved before notification local on each call, following Java's
    // left-to-right argument evaluation.
    return provideMigrationRepository(module, migrationLocalProvider.get(), notificationLocalProvider.get());
  }

  public static RepositoriesModule_ProvideMigrationRepositoryFactory create(
      RepositoriesModule module, Provider<MigrationLocal> migrationLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider) {
    return new RepositoriesModule_ProvideMigrationRepositoryFactory(module, migrationLocalProvider, notificationLocalProvider);
  }

  public static MigrationRepository provideMigrationRepository(RepositoriesModule instance,
      MigrationLocal migrationLocal, NotificationLocal notificationLocal) {
    // Throws NullPointerException when the module returns null, so no null repository is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideMigrationRepository(migrationLocal, notificationLocal));
  }
}
