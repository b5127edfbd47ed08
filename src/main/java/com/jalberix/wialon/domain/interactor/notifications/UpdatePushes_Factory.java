/*
 * Builds UpdatePushes from a stored NotificationRepository provider. get() resolves the provider
 * and hands the repository to newInstance, the only place in this class that calls the
 * UpdatePushes constructor.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePushes_Factory implements Factory<UpdatePushes> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public UpdatePushes_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public UpdatePushes get() {
    // Each call constructs a separate UpdatePushes. Two results share a repository only if the
    // provider returns the same one both times.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static UpdatePushes_Factory create(Provider<NotificationRepository> notificationRepositoryProvider) {
    return new UpdatePushes_Factory(notificationRepositoryProvider);
  }

  public static UpdatePushes newInstance(NotificationRepository notificationRepository) {
    return new UpdatePushes(notificationRepository);
  }
}
