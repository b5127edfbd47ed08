/*
 * Supplies GetUnreadNotifications objects to Dagger, wrapping the NotificationRepository provider
 * they need.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnreadNotifications_Factory implements Factory<GetUnreadNotifications> {
  /**
   * Held unresolved so that each get() call fetches the repository at that moment.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public GetUnreadNotifications_Factory(Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUnreadNotifications get() {
    // Each call constructs a separate GetUnreadNotifications, because the factory keeps nothing
    // between calls.
    return newInstance(repositoryProvider.get());
  }

  public static GetUnreadNotifications_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    // Static factory method equivalent to the public constructor.
    return new GetUnreadNotifications_Factory(repositoryProvider);
  }

  public static GetUnreadNotifications newInstance(NotificationRepository repository) {
    // Builds the use case from an existing repository, bypassing the Provider.
    return new GetUnreadNotifications(repository);
  }
}
