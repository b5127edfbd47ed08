/*
 * Builds UpdateSensorsInfo for Dagger from an events repository. get() resolves the stored
 * provider each time and passes the result through newInstance to the constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.EventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateSensorsInfo_Factory implements Factory<UpdateSensorsInfo> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  public UpdateSensorsInfo_Factory(Provider<EventsRepository> eventsRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  @Override
  public UpdateSensorsInfo get() {
    // A new interactor is made on every call, since nothing is cached in the factory.
    return newInstance(eventsRepositoryProvider.get());
  }

  public static UpdateSensorsInfo_Factory create(
      Provider<EventsRepository> eventsRepositoryProvider) {
    return new UpdateSensorsInfo_Factory(eventsRepositoryProvider);
  }

  public static UpdateSensorsInfo newInstance(EventsRepository eventsRepository) {
    return new UpdateSensorsInfo(eventsRepository);
  }
}
