/*
 * Supplies an EventsRepository to Dagger from five dependencies: an EventsRemote, a BatchRemote,
 * an ItemRemote, an ItemLocal and a SessionLocal. The constructor stores one Provider for each.
 * get() resolves them in that order, hands them to the module's provider method, and rejects a
 * null result with NullPointerException. The static create() and provideEventsRepository mirror
 * the constructor and get() for callers that already hold Providers or resolved objects.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.repository.EventsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideEventsRepositoryFactory implements Factory<EventsRepository> {
  private final RepositoriesModule module;

  private final Provider<EventsRemote> eventsRemoteProvider;

  /**
   * BatchRemote is also a dependency of the batch repository factory, so both repositories can be
   * built on the same remote if their Providers hand out one instance.
   */
  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  /**
   * The field is named sessionProvider but holds a Provider of SessionLocal, matching the name in
   * the command repository factory.
   */
  private final Provider<SessionLocal> sessionProvider;

  public RepositoriesModule_ProvideEventsRepositoryFactory(RepositoriesModule module,
      Provider<EventsRemote> eventsRemoteProvider, Provider<BatchRemote> batchRemoteProvider,
      Provider<ItemRemote> itemRemoteProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<SessionLocal> sessionProvider) {
    this.module = module;
    this.eventsRemoteProvider = eventsRemoteProvider;
    this.batchRemoteProvider = batchRemoteProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public EventsRepository get() {
    // The five Providers are called left to right, once each per get(). A throw from, for example,
    // itemRemoteProvider means itemLocalProvider and sessionProvider are never reached and the
    // module is not called.
    return provideEventsRepository(module, eventsRemoteProvider.get(), batchRemoteProvider.get(), itemRemoteProvider.get(), itemLocalProvider.get(), sessionProvider.get());
  }

  public static RepositoriesModule_ProvideEventsRepositoryFactory create(
      RepositoriesModule module, Provider<EventsRemote> eventsRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider, Provider<ItemRemote> itemRemoteProvider,
      Provider<ItemLocal> itemLocalProvider, Provider<SessionLocal> sessionProvider) {
    // Same argument order as the constructor, forwarded unchanged.
    return new RepositoriesModule_ProvideEventsRepositoryFactory(module, eventsRemoteProvider, batchRemoteProvider, itemRemoteProvider, itemLocalProvider, sessionProvider);
  }

  public static EventsRepository provideEventsRepository(RepositoriesModule instance,
      EventsRemote eventsRemote, BatchRemote batchRemote, ItemRemote itemRemote,
      ItemLocal itemLocal, SessionLocal session) {
    // The arguments reach the module in its parameter order, and a null result throws
    // NullPointerException before any caller sees it.
    return Preconditions.checkNotNullFromProvides(instance.provideEventsRepository(eventsRemote, batchRemote, itemRemote, itemLocal, session));
  }
}
