/*
 * Provides an AppSettingsRepository to Dagger by resolving an AppSettingsLocal from its stored
 * Provider and passing it to the module's provider method. The static provideAppSettingsRepository
 * holds the null check. Both get() and direct callers go through it and get a NullPointerException
 * if the module returns null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAppSettingsRepositoryFactory implements Factory<AppSettingsRepository> {
  private final RepositoriesModule module;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  public RepositoriesModule_ProvideAppSettingsRepositoryFactory(RepositoriesModule module,
      Provider<AppSettingsLocal> appSettingsLocalProvider) {
    this.module = module;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
  }

  @Override
  public AppSettingsRepository get() {
    // The settings store is fetched from its Provider on every call rather than held in a field,
    // so whatever lifetime that Provider gives is kept.
    return provideAppSettingsRepository(module, appSettingsLocalProvider.get());
  }

  public static RepositoriesModule_ProvideAppSettingsRepositoryFactory create(
      RepositoriesModule module, Provider<AppSettingsLocal> appSettingsLocalProvider) {
    return new RepositoriesModule_ProvideAppSettingsRepositoryFactory(module, appSettingsLocalProvider);
  }

  public static AppSettingsRepository provideAppSettingsRepository(RepositoriesModule instance,
      AppSettingsLocal appSettingsLocal) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppSettingsRepository(appSettingsLocal));
  }
}
