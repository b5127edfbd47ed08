/*
 * Builds GetFeedbackInfo interactors for Dagger from a SessionRepository provider and an
 * AppSettingsRepository provider. Each get() call fetches one value from both and constructs a new
 * GetFeedbackInfo through newInstance, passing the session repository first.
 */
package com.jalberix.wialon.domain.interactor.feedbackinfo;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetFeedbackInfo_Factory implements Factory<GetFeedbackInfo> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public GetFeedbackInfo_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public GetFeedbackInfo get() {
    // The session repository is fetched before the app-settings repository, matching the
    // constructor's parameter order; neither value is kept after the call.
    return newInstance(sessionRepositoryProvider.get(), appSettingsRepositoryProvider.get());
  }

  public static GetFeedbackInfo_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new GetFeedbackInfo_Factory(sessionRepositoryProvider, appSettingsRepositoryProvider);
  }

  /**
   * Builds the interactor from repositories already in hand, without providers.
   */
  public static GetFeedbackInfo newInstance(SessionRepository sessionRepository,
      AppSettingsRepository appSettingsRepository) {
    return new GetFeedbackInfo(sessionRepository, appSettingsRepository);
  }
}
