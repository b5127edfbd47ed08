/*
 * Supplies MarkNotificationsRemovedExcept objects to Dagger, resolving the NotificationRepository
 * provider each time an instance is requested.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkNotificationsRemovedExcept_Factory implements Factory<MarkNotificationsRemovedExcept> {
  /**
   * Kept as a Provider so the repository is fetched only inside get().
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public MarkNotificationsRemovedExcept_Factory(
      Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkNotificationsRemovedExcept get() {
    // Every call builds a separate MarkNotificationsRemovedExcept, because no instance is retained
    // by the factory.
    return newInstance(repositoryProvider.get());
  }

  public static MarkNotificationsRemovedExcept_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    // Static factory method equivalent to the public constructor.
    return new MarkNotificationsRemovedExcept_Factory(repositoryProvider);
  }

  public static MarkNotificationsRemovedExcept newInstance(NotificationRepository repository) {
    // Builds the use case straight from a repository with no Provider lookup.
    return new MarkNotificationsRemovedExcept(repository);
  }
}
