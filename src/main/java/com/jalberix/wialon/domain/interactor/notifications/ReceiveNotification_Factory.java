/*
 * Supplies ReceiveNotification objects to Dagger, taking their NotificationRepository from a
 * Provider every time one is requested.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiveNotification_Factory implements Factory<ReceiveNotification> {
  /**
   * Stored unresolved, so the repository is obtained only at get() time.
   */
  private final Provider<NotificationRepository> notificationsRepositoryProvider;

  public ReceiveNotification_Factory(
      Provider<NotificationRepository> notificationsRepositoryProvider) {
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
  }

  @Override
  public ReceiveNotification get() {
    // Each call resolves the provider again and builds a fresh ReceiveNotification, because the
    // factory caches nothing.
    return newInstance(notificationsRepositoryProvider.get());
  }

  public static ReceiveNotification_Factory create(
      Provider<NotificationRepository> notificationsRepositoryProvider) {
    // Static factory method matching the public constructor's single argument.
    return new ReceiveNotification_Factory(notificationsRepositoryProvider);
  }

  public static ReceiveNotification newInstance(NotificationRepository notificationsRepository) {
    // Lets callers holding a repository construct the use case without a Provider.
    return new ReceiveNotification(notificationsRepository);
  }
}
