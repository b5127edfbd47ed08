/*
 * Supplies LoadIcons objects by reading an AppSettingsRepository and a SessionRepository from two
 * providers whenever get() is called, then handing both to the LoadIcons constructor via
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadIcons_Factory implements Factory<LoadIcons> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * Both providers are only stored here, and neither is called until get().
   */
  public LoadIcons_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public LoadIcons get() {
    // Argument order must match the LoadIcons constructor, with the settings repository first and
    // the session repository second; each call yields a new LoadIcons.
    return newInstance(
        appSettingsRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static LoadIcons_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new LoadIcons_Factory(appSettingsRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Builds a LoadIcons directly from repositories the caller has already obtained, without going
   * through providers.
   */
  public static LoadIcons newInstance(
      AppSettingsRepository appSettingsRepository, SessionRepository sessionRepository) {
    return new LoadIcons(appSettingsRepository, sessionRepository);
  }
}
