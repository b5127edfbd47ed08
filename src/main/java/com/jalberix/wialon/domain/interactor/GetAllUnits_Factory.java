/*
 * Supplies GetAllUnits objects built from an ItemRepository. get() resolves the stored provider,
 * and newInstance passes the result to the constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllUnits_Factory implements Factory<GetAllUnits> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public GetAllUnits_Factory(Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public GetAllUnits get() {
    // Returns a new GetAllUnits on every call; whether the repository is shared is left to the
    // provider's binding.
    return newInstance(itemRepositoryProvider.get());
  }

  public static GetAllUnits_Factory create(Provider<ItemRepository> itemRepositoryProvider) {
    return new GetAllUnits_Factory(itemRepositoryProvider);
  }

  public static GetAllUnits newInstance(ItemRepository itemRepository) {
    return new GetAllUnits(itemRepository);
  }
}
