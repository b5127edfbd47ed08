/*
 * Creates SetIsScaleFActorEventSent objects: get() pulls an AppSettingsRepository from the held
 * provider, and newInstance passes it to the constructor, giving a new instance on each call.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetIsScaleFActorEventSent_Factory
    implements Factory<SetIsScaleFActorEventSent> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  /**
   * Keeps the provider unresolved until get() is invoked.
   */
  public SetIsScaleFActorEventSent_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetIsScaleFActorEventSent get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  /**
   * Wraps the provider in a new factory; no repository is requested here.
   */
  public static SetIsScaleFActorEventSent_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SetIsScaleFActorEventSent_Factory(appSettingsRepositoryProvider);
  }

  public static SetIsScaleFActorEventSent newInstance(AppSettingsRepository appSettingsRepository) {
    return new SetIsScaleFActorEventSent(appSettingsRepository);
  }
}
