/*
 * Supplies GetUnreadNotificationNames objects to Dagger, taking their NotificationRepository from
 * a Provider on each request.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnreadNotificationNames_Factory implements Factory<GetUnreadNotificationNames> {
  /**
   * Resolved only when get() runs, not when the factory is created.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public GetUnreadNotificationNames_Factory(Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUnreadNotificationNames get() {
    // Returns a new GetUnreadNotificationNames every call; any sharing of data comes from the
    // provider's repository, not from this factory.
    return newInstance(repositoryProvider.get());
  }

  public static GetUnreadNotificationNames_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    // Static entry point matching the constructor.
    return new GetUnreadNotificationNames_Factory(repositoryProvider);
  }

  public static GetUnreadNotificationNames newInstance(NotificationRepository repository) {
    // Direct construction path without a Provider.
    return new GetUnreadNotificationNames(repository);
  }
}
