/*
 * Supplies RegisterPushes objects to Dagger, getting their NotificationRepository from a Provider
 * on each request.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPushes_Factory implements Factory<RegisterPushes> {
  /**
   * Kept as a Provider so the repository is fetched lazily, once per get() call.
   */
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public RegisterPushes_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public RegisterPushes get() {
    // Every call resolves the provider and creates a new RegisterPushes, because the factory keeps
    // no instance between calls.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static RegisterPushes_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Static factory method equivalent to the constructor.
    return new RegisterPushes_Factory(notificationRepositoryProvider);
  }

  public static RegisterPushes newInstance(NotificationRepository notificationRepository) {
    // Direct construction path for callers that already hold a NotificationRepository.
    return new RegisterPushes(notificationRepository);
  }
}
