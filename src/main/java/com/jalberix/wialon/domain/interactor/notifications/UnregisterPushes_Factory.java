/*
 * Builds UnregisterPushes objects for dependency injection. The factory keeps a
 * NotificationRepository provider, and each get() asks that provider for a repository and passes
 * it to newInstance, which calls the constructor.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnregisterPushes_Factory implements Factory<UnregisterPushes> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public UnregisterPushes_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public UnregisterPushes get() {
    // The repository is fetched when this runs, not when the factory is built. Each call returns a
    // new UnregisterPushes that uses whatever instance the provider yields at that moment.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static UnregisterPushes_Factory create(Provider<NotificationRepository> notificationRepositoryProvider) {
    return new UnregisterPushes_Factory(notificationRepositoryProvider);
  }

  public static UnregisterPushes newInstance(NotificationRepository notificationRepository) {
    return new UnregisterPushes(notificationRepository);
  }
}
