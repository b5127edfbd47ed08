/*
 * Supplies MarkNotificationsRemoved objects to Dagger from a NotificationRepository provider
 * resolved per request.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkNotificationsRemoved_Factory implements Factory<MarkNotificationsRemoved> {
  /**
   * Resolved only when get() runs, so constructing the factory creates no repository.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public MarkNotificationsRemoved_Factory(Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkNotificationsRemoved get() {
    // Returns a new MarkNotificationsRemoved on each call; the factory itself holds no instance.
    return newInstance(repositoryProvider.get());
  }

  public static MarkNotificationsRemoved_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    // Static equivalent of the constructor.
    return new MarkNotificationsRemoved_Factory(repositoryProvider);
  }

  public static MarkNotificationsRemoved newInstance(NotificationRepository repository) {
    // Direct construction path for callers that already have a repository.
    return new MarkNotificationsRemoved(repository);
  }
}
