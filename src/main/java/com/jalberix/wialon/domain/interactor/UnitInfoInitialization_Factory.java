/*
 * Assembles UnitInfoInitialization for Dagger from three repositories: events, session and items.
 * The factory keeps one Provider per repository. get() resolves all three and passes them in that
 * fixed order to newInstance, which forwards them to the constructor and so produces a new object
 * on each call.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.EventsRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitInfoInitialization_Factory implements Factory<UnitInfoInitialization> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  public UnitInfoInitialization_Factory(Provider<EventsRepository> eventsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public UnitInfoInitialization get() {
    // All three providers are resolved on every call, in the order events, session, item, so any
    // work done in obtaining a repository happens once per request.
    return newInstance(eventsRepositoryProvider.get(), sessionRepositoryProvider.get(), itemRepositoryProvider.get());
  }

  public static UnitInfoInitialization_Factory create(
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    return new UnitInfoInitialization_Factory(eventsRepositoryProvider, sessionRepositoryProvider, itemRepositoryProvider);
  }

  /**
   * Parameter order mirrors the constructor. A caller that already has the repositories can use
   * this directly and skip the providers.
   */
  public static UnitInfoInitialization newInstance(EventsRepository eventsRepository,
      SessionRepository sessionRepository, ItemRepository itemRepository) {
    return new UnitInfoInitialization(eventsRepository, sessionRepository, itemRepository);
  }
}
