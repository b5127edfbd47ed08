/*
 * Supplies ListenUnitLocation objects to dependency injection from one ItemRepository provider
 * kept in a final field.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenUnitLocation_Factory implements Factory<ListenUnitLocation> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public ListenUnitLocation_Factory(Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public ListenUnitLocation get() {
    // Asks the provider on every call and builds a new ListenUnitLocation around whatever
    // repository it returns.
    return newInstance(itemRepositoryProvider.get());
  }

  public static ListenUnitLocation_Factory create(
      Provider<ItemRepository> itemRepositoryProvider) {
    // Same as calling the public constructor with the given provider; no repository is fetched
    // here.
    return new ListenUnitLocation_Factory(itemRepositoryProvider);
  }

  /** Proxies {@link ListenUnitLocation#ListenUnitLocation(ItemRepository)}. */
  public static ListenUnitLocation newInstance(ItemRepository itemRepository) {
    return new ListenUnitLocation(itemRepository);
  }
}
