/*
 * Supplies GetMonitoringUnitsCount instances to Dagger by taking an ItemRepository from the stored
 * provider and handing it to the constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMonitoringUnitsCount_Factory implements Factory<GetMonitoringUnitsCount> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public GetMonitoringUnitsCount_Factory(Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  /**
   * Resolves the provider anew on every call and returns a fresh GetMonitoringUnitsCount each
   * time, with nothing cached in the factory.
   */
  @Override
  public GetMonitoringUnitsCount get() {
    return newInstance(itemRepositoryProvider.get());
  }

  public static GetMonitoringUnitsCount_Factory create(
      Provider<ItemRepository> itemRepositoryProvider) {
    return new GetMonitoringUnitsCount_Factory(itemRepositoryProvider);
  }

  /**
   * Direct construction path, usable when an ItemRepository is already at hand.
   */
  public static GetMonitoringUnitsCount newInstance(ItemRepository itemRepository) {
    return new GetMonitoringUnitsCount(itemRepository);
  }
}
