/*
 * Produces LoadTrack instances, fetching an EventsRepository from its provider inside get() and
 * constructing the LoadTrack through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.EventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadTrack_Factory implements Factory<LoadTrack> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  public LoadTrack_Factory(Provider<EventsRepository> eventsRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  @Override
  public LoadTrack get() {
    return newInstance(eventsRepositoryProvider.get());
  }

  /**
   * Wraps the provider in a new factory; the repository is not requested here.
   */
  public static LoadTrack_Factory create(Provider<EventsRepository> eventsRepositoryProvider) {
    return new LoadTrack_Factory(eventsRepositoryProvider);
  }

  public static LoadTrack newInstance(EventsRepository eventsRepository) {
    return new LoadTrack(eventsRepository);
  }
}
