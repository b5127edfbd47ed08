/*
 * Supplies MarkAllNotificationMessagesAsRead objects to Dagger, taking their
 * NotificationRepository from a Provider on every request.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkAllNotificationMessagesAsRead_Factory implements Factory<MarkAllNotificationMessagesAsRead> {
  /**
   * Stored as given and resolved only in get(), so the repository is obtained lazily.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public MarkAllNotificationMessagesAsRead_Factory(
      Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkAllNotificationMessagesAsRead get() {
    // Each call resolves the provider and creates a new MarkAllNotificationMessagesAsRead; the
    // factory caches no instance.
    return newInstance(repositoryProvider.get());
  }

  public static MarkAllNotificationMessagesAsRead_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    // Static equivalent of the constructor, accepting the same single provider.
    return new MarkAllNotificationMessagesAsRead_Factory(repositoryProvider);
  }

  public static MarkAllNotificationMessagesAsRead newInstance(NotificationRepository repository) {
    // Direct construction for callers already holding a NotificationRepository.
    return new MarkAllNotificationMessagesAsRead(repository);
  }
}
