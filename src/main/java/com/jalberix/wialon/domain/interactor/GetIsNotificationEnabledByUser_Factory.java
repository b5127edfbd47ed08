/*
 * Builds GetIsNotificationEnabledByUser objects from a NotificationRepository provider. get()
 * resolves it, and newInstance passes the repository to the constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetIsNotificationEnabledByUser_Factory implements Factory<GetIsNotificationEnabledByUser> {
  /**
   * Holds the NotificationRepository provider that get() resolves for the constructor's only
   * argument.
   */
  private final Provider<NotificationRepository> sessionRepositoryProvider;

  public GetIsNotificationEnabledByUser_Factory(
      Provider<NotificationRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetIsNotificationEnabledByUser get() {
    // Each call returns a new GetIsNotificationEnabledByUser, built from whatever repository the
    // provider gives at that moment.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetIsNotificationEnabledByUser_Factory create(
      Provider<NotificationRepository> sessionRepositoryProvider) {
    return new GetIsNotificationEnabledByUser_Factory(sessionRepositoryProvider);
  }

  public static GetIsNotificationEnabledByUser newInstance(
      NotificationRepository notificationRepository) {
    return new GetIsNotificationEnabledByUser(notificationRepository);
  }
}
