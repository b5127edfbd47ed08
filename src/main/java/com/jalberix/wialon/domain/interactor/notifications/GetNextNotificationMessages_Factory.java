/*
 * Supplies GetNextNotificationMessages objects to Dagger, resolving the NotificationRepository
 * provider each time an instance is requested.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNextNotificationMessages_Factory implements Factory<GetNextNotificationMessages> {
  /**
   * Kept unresolved, so the repository is obtained only when get() runs.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  public GetNextNotificationMessages_Factory(Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetNextNotificationMessages get() {
    // Every call constructs a new GetNextNotificationMessages. Any state shared with other
    // notification use cases lives in whatever repository the provider returns.
    return newInstance(repositoryProvider.get());
  }

  public static GetNextNotificationMessages_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    return new GetNextNotificationMessages_Factory(repositoryProvider);
  }

  public static GetNextNotificationMessages newInstance(NotificationRepository repository) {
    // Direct construction from a ready repository, bypassing the Provider.
    return new GetNextNotificationMessages(repository);
  }
}
