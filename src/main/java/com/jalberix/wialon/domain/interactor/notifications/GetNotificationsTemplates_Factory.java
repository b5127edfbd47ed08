/*
 * Supplies GetNotificationsTemplates objects to Dagger from a NotificationRepository provider that
 * is resolved per request.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNotificationsTemplates_Factory implements Factory<GetNotificationsTemplates> {
  /**
   * Stored as passed in and resolved only inside get(), so building the factory has no side
   * effects on the repository layer.
   */
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public GetNotificationsTemplates_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public GetNotificationsTemplates get() {
    // Each call resolves the provider again and constructs a new GetNotificationsTemplates,
    // because the factory holds no cached instance.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static GetNotificationsTemplates_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Static equivalent of the public constructor.
    return new GetNotificationsTemplates_Factory(notificationRepositoryProvider);
  }

  public static GetNotificationsTemplates newInstance(
      NotificationRepository notificationRepository) {
    // Builds the use case directly when a repository is already available.
    return new GetNotificationsTemplates(notificationRepository);
  }
}
