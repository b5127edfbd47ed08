/*
 * Supplies CheckPushes objects to Dagger by resolving three repository providers, for app
 * settings, session and notifications, each time an instance is requested. The factory holds only
 * the providers, so every get() call builds a separate CheckPushes from whatever those providers
 * return at that moment.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.NotificationRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckPushes_Factory implements Factory<CheckPushes> {
  /**
   * The three providers are stored as given and resolved only in get(), so building the factory
   * never touches a repository.
   */
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public CheckPushes_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public CheckPushes get() {
    // Resolves the providers in field order and passes them positionally; newInstance and the
    // CheckPushes constructor take them in that same order.
    return newInstance(appSettingsRepositoryProvider.get(), sessionRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  public static CheckPushes_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Static equivalent of the public constructor, with the same argument order.
    return new CheckPushes_Factory(appSettingsRepositoryProvider, sessionRepositoryProvider, notificationRepositoryProvider);
  }

  public static CheckPushes newInstance(AppSettingsRepository appSettingsRepository,
      SessionRepository sessionRepository, NotificationRepository notificationRepository) {
    // Direct construction for callers that already hold all three repositories.
    return new CheckPushes(appSettingsRepository, sessionRepository, notificationRepository);
  }
}
