/*
 * Builds SetSurveyLaterDate instances for Dagger. The factory holds a Provider of the app-settings
 * repository, and each get() resolves it and passes the result to the constructor through
 * newInstance, so every call yields a new object.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetSurveyLaterDate_Factory implements Factory<SetSurveyLaterDate> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public SetSurveyLaterDate_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetSurveyLaterDate get() {
    // The repository is fetched from its provider here, when an instance is requested, not when
    // the factory is built.
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SetSurveyLaterDate_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SetSurveyLaterDate_Factory(appSettingsRepositoryProvider);
  }

  public static SetSurveyLaterDate newInstance(AppSettingsRepository appSettingsRepository) {
    return new SetSurveyLaterDate(appSettingsRepository);
  }
}
