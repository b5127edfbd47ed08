/*
 * Supplies EnableNotification objects to Dagger, taking their NotificationRepository from a
 * Provider each time one is requested.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnableNotification_Factory implements Factory<EnableNotification> {
  private final Provider<NotificationRepository> repositoryProvider;

  public EnableNotification_Factory(Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EnableNotification get() {
    // Every call resolves the provider and constructs a fresh EnableNotification.
    return newInstance(repositoryProvider.get());
  }

  public static EnableNotification_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    // Static equivalent of the public constructor.
    return new EnableNotification_Factory(repositoryProvider);
  }

  public static EnableNotification newInstance(NotificationRepository repository) {
    // Builds the use case directly from a repository, without a Provider.
    return new EnableNotification(repository);
  }
}
