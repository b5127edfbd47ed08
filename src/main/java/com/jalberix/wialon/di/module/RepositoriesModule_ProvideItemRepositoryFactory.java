/*
 * Supplies an ItemRepository by resolving item local, item remote, session and event observable
 * Providers and passing them to RepositoriesModule.provideItemRepository. Every get() repeats the
 * resolution; the static provideItemRepository performs the module call and the null check.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideItemRepositoryFactory implements Factory<ItemRepository> {
  /**
   * Module whose provideItemRepository method creates the repository.
   */
  private final RepositoriesModule module;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Argument order local, remote, session, events must match create and the module call; each type
   * is distinct, so a swap fails to compile.
   */
  public RepositoriesModule_ProvideItemRepositoryFactory(RepositoriesModule module,
      Provider<ItemLocal> itemLocalProvider, Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.itemLocalProvider = itemLocalProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public ItemRepository get() {
    // Nothing is cached, so each call re-resolves all four Providers and invokes the module once.
    return provideItemRepository(module, itemLocalProvider.get(), itemRemoteProvider.get(), sessionLocalProvider.get(), eventObservableProvider.get());
  }

  public static RepositoriesModule_ProvideItemRepositoryFactory create(RepositoriesModule module,
      Provider<ItemLocal> itemLocalProvider, Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideItemRepositoryFactory(module, itemLocalProvider, itemRemoteProvider, sessionLocalProvider, eventObservableProvider);
  }

  public static ItemRepository provideItemRepository(RepositoriesModule instance,
      ItemLocal itemLocal, ItemRemote itemRemote, SessionLocal sessionLocal,
      EventObservable eventObservable) {
    // Rejects a null module result with NullPointerException before it can be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideItemRepository(itemLocal, itemRemote, sessionLocal, eventObservable));
  }
}
