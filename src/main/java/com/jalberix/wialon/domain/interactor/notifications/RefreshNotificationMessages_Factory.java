/*
 * Supplies RefreshNotificationMessages objects to Dagger, wrapping the NotificationRepository
 * provider they depend on.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshNotificationMessages_Factory implements Factory<RefreshNotificationMessages> {
  /**
   * Resolved only inside get(), so building the factory does not create a repository.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public RefreshNotificationMessages_Factory(
      Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RefreshNotificationMessages get() {
    // Each call constructs a separate RefreshNotificationMessages; whether they share data depends
    // only on what the provider returns.
    return newInstance(repositoryProvider.get());
  }

  public static RefreshNotificationMessages_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    // Static equivalent of the public constructor.
    return new RefreshNotificationMessages_Factory(repositoryProvider);
  }

  public static RefreshNotificationMessages newInstance(NotificationRepository repository) {
    // Builds the use case directly from a repository, bypassing the Provider.
    return new RefreshNotificationMessages(repository);
  }
}
