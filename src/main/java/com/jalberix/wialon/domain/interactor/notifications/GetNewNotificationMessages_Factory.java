/*
 * Supplies GetNewNotificationMessages objects to Dagger, taking their NotificationRepository from
 * a Provider on every request.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNewNotificationMessages_Factory implements Factory<GetNewNotificationMessages> {
  /**
   * Resolved lazily inside get() rather than when the factory is constructed.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public GetNewNotificationMessages_Factory(Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetNewNotificationMessages get() {
    // Each call builds a separate GetNewNotificationMessages, because no instance is kept between
    // calls.
    return newInstance(repositoryProvider.get());
  }

  public static GetNewNotificationMessages_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    // Static factory method equivalent to calling the constructor.
    return new GetNewNotificationMessages_Factory(repositoryProvider);
  }

  public static GetNewNotificationMessages newInstance(NotificationRepository repository) {
    // Lets callers that already hold a repository build the use case without a Provider.
    return new GetNewNotificationMessages(repository);
  }
}
