/*
 * Supplies GetAllNotificationNames objects to Dagger, wrapping the NotificationRepository provider
 * they depend on.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllNotificationNames_Factory implements Factory<GetAllNotificationNames> {
  /**
   * Stored as given and resolved only in get(), so creating the factory does not create a
   * repository.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public GetAllNotificationNames_Factory(Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetAllNotificationNames get() {
    // Returns a new GetAllNotificationNames on each call; whether instances share a repository
    // depends only on the provider.
    return newInstance(repositoryProvider.get());
  }

  public static GetAllNotificationNames_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    return new GetAllNotificationNames_Factory(repositoryProvider);
  }

  public static GetAllNotificationNames newInstance(NotificationRepository repository) {
    // Direct constructor path used by get() and open to callers that hold a repository.
    return new GetAllNotificationNames(repository);
  }
}
