/*
 * Produces UpdateNotification instances on demand. The NotificationRepository provider given to
 * create() or the constructor is stored, and every get() resolves it and builds a new interactor
 * through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateNotification_Factory implements Factory<UpdateNotification> {
  private final Provider<NotificationRepository> repositoryProvider;

  public UpdateNotification_Factory(Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateNotification get() {
    // The provider is resolved here rather than in the constructor. Creating the factory therefore
    // does not itself obtain a repository.
    return newInstance(repositoryProvider.get());
  }

  public static UpdateNotification_Factory create(
      Provider<NotificationRepository> repositoryProvider) {
    return new UpdateNotification_Factory(repositoryProvider);
  }

  public static UpdateNotification newInstance(NotificationRepository repository) {
    return new UpdateNotification(repository);
  }
}
