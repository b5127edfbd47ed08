/*
 * Supplies DeleteNotificationTemplates objects to Dagger from a NotificationRepository provider
 * that is resolved on each request.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteNotificationTemplates_Factory implements Factory<DeleteNotificationTemplates> {
  /**
   * Held unresolved until get(), so the repository is obtained only when a use case is actually
   * built.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public DeleteNotificationTemplates_Factory(
      Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteNotificationTemplates get() {
    // Each call creates a new DeleteNotificationTemplates, because the factory caches nothing.
    return newInstance(repositoryProvider.get());
  }

  public static DeleteNotificationTemplates_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    return new DeleteNotificationTemplates_Factory(repositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold a NotificationRepository.
   */
  public static DeleteNotificationTemplates newInstance(NotificationRepository repository) {
    return new DeleteNotificationTemplates(repository);
  }
}
