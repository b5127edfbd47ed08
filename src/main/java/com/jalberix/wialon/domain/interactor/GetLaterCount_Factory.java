/*
 * Builds GetLaterCount objects for Dagger's dependency graph: it holds one provider per dependency
 * and, on each get(), pulls an AppSettingsRepository and a SessionRepository from them and passes
 * both to the GetLaterCount constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLaterCount_Factory implements Factory<GetLaterCount> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetLaterCount_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Asks both providers on every call, so each call builds a new GetLaterCount; whether the
   * repositories behind it are shared depends on how the providers are scoped.
   */
  @Override
  public GetLaterCount get() {
    return newInstance(appSettingsRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetLaterCount_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetLaterCount_Factory(appSettingsRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Arguments reach the constructor in this order, settings first, then session.
   */
  public static GetLaterCount newInstance(AppSettingsRepository appSettingsRepository,
      SessionRepository sessionRepository) {
    return new GetLaterCount(appSettingsRepository, sessionRepository);
  }
}
