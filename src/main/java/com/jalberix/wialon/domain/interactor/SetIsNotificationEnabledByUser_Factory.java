/*
 * Supplies SetIsNotificationEnabledByUser objects, taking a NotificationRepository from the stored
 * provider each time get() runs and forwarding it to the constructor via newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetIsNotificationEnabledByUser_Factory
    implements Factory<SetIsNotificationEnabledByUser> {
  /**
   * Supplies the NotificationRepository passed to the constructor; it is resolved once per get()
   * call.
   */
  private final Provider<NotificationRepository> sessionRepositoryProvider;

  public SetIsNotificationEnabledByUser_Factory(
      Provider<NotificationRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetIsNotificationEnabledByUser get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetIsNotificationEnabledByUser_Factory create(
      Provider<NotificationRepository> sessionRepositoryProvider) {
    return new SetIsNotificationEnabledByUser_Factory(sessionRepositoryProvider);
  }

  /**
   * Builds directly from a NotificationRepository the caller already holds.
   */
  public static SetIsNotificationEnabledByUser newInstance(
      NotificationRepository sessionRepository) {
    return new SetIsNotificationEnabledByUser(sessionRepository);
  }
}
