/*
 * Supplies CreateNotification objects to Dagger, combining a NotificationRepository with an
 * AnalyticsRepository taken from separate providers on each request.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateNotification_Factory implements Factory<CreateNotification> {
  /**
   * Named simply repository here, and it feeds the first constructor argument of
   * CreateNotification.
   */
  private final Provider<NotificationRepository> repositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public CreateNotification_Factory(Provider<NotificationRepository> repositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public CreateNotification get() {
    // Resolves both providers anew on every call, so each request gets its own CreateNotification
    // object.
    return newInstance(repositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  public static CreateNotification_Factory create(
      Provider<NotificationRepository> repositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    // Static factory taking the providers in the same order as the constructor.
    return new CreateNotification_Factory(repositoryProvider, analyticsRepositoryProvider);
  }

  public static CreateNotification newInstance(NotificationRepository repository,
      AnalyticsRepository analyticsRepository) {
    // Builds the use case from repositories already in hand, with no Provider lookup.
    return new CreateNotification(repository, analyticsRepository);
  }
}
