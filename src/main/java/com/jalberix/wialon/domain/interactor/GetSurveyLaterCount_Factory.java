/*
 * Supplies GetSurveyLaterCount instances to Dagger: get() resolves an AppSettingsRepository and a
 * SessionRepository from the stored providers and passes them to the constructor in that order.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSurveyLaterCount_Factory implements Factory<GetSurveyLaterCount> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * Only stores the providers; a null one is not rejected here and would raise
   * NullPointerException only when get() dereferences it.
   */
  public GetSurveyLaterCount_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Both providers are asked on every call, so each result is a distinct GetSurveyLaterCount.
   */
  @Override
  public GetSurveyLaterCount get() {
    return newInstance(appSettingsRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetSurveyLaterCount_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetSurveyLaterCount_Factory(appSettingsRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Arguments map positionally to the constructor, settings repository first.
   */
  public static GetSurveyLaterCount newInstance(AppSettingsRepository appSettingsRepository,
      SessionRepository sessionRepository) {
    return new GetSurveyLaterCount(appSettingsRepository, sessionRepository);
  }
}
