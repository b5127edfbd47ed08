/*
 * Supplies CheckSurveyDialog objects for injection. It stores one AppSettingsRepository provider
 * and turns each get() into a newInstance call with the repository that provider returns.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckSurveyDialog_Factory implements Factory<CheckSurveyDialog> {
  private final Provider<AppSettingsRepository> appSettingsProvider;

  public CheckSurveyDialog_Factory(Provider<AppSettingsRepository> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public CheckSurveyDialog get() {
    return newInstance(appSettingsProvider.get());
  }

  public static CheckSurveyDialog_Factory create(
      Provider<AppSettingsRepository> appSettingsProvider) {
    // Only wraps the provider; the repository is requested later, when get() is called.
    return new CheckSurveyDialog_Factory(appSettingsProvider);
  }

  public static CheckSurveyDialog newInstance(AppSettingsRepository appSettingsRepository) {
    return new CheckSurveyDialog(appSettingsRepository);
  }
}
