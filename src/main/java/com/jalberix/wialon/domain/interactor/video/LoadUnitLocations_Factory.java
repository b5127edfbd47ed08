/*
 * Supplies LoadUnitLocations objects to dependency injection. It pairs an ItemRepository and a
 * SessionRepository from two stored providers and passes them, item first, to the
 * LoadUnitLocations constructor. newInstance allows the same construction without providers.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadUnitLocations_Factory implements Factory<LoadUnitLocations> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public LoadUnitLocations_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public LoadUnitLocations get() {
    // Both providers are asked on every call, item before session, and a new LoadUnitLocations is
    // returned each time. Whether repositories are shared depends on the providers' own bindings.
    return newInstance(itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static LoadUnitLocations_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new LoadUnitLocations_Factory(itemRepositoryProvider, sessionRepositoryProvider);
  }

  /** Proxies {@link LoadUnitLocations#LoadUnitLocations(ItemRepository, SessionRepository)}. */
  public static LoadUnitLocations newInstance(
      ItemRepository itemRepository, SessionRepository sessionRepository) {
    return new LoadUnitLocations(itemRepository, sessionRepository);
  }
}
