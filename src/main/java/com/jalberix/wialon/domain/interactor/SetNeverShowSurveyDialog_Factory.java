/*
 * Produces SetNeverShowSurveyDialog objects by resolving an AppSettingsRepository from the held
 * provider in get() and handing it to the constructor via newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetNeverShowSurveyDialog_Factory implements Factory<SetNeverShowSurveyDialog> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  /**
   * Only stores the provider; resolution waits until get().
   */
  public SetNeverShowSurveyDialog_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetNeverShowSurveyDialog get() {
    // Each call yields a newly constructed SetNeverShowSurveyDialog.
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SetNeverShowSurveyDialog_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SetNeverShowSurveyDialog_Factory(appSettingsRepositoryProvider);
  }

  /**
   * Skips the provider and builds from an existing repository.
   */
  public static SetNeverShowSurveyDialog newInstance(AppSettingsRepository appSettingsRepository) {
    return new SetNeverShowSurveyDialog(appSettingsRepository);
  }
}
