/*
 * Supplies AreNewMonitoringItemsAvailable instances to Dagger from a single item repository
 * provider. Each get call resolves the provider anew and wraps the result in a fresh interactor,
 * while newInstance serves callers that already hold a repository.
 */
package com.jalberix.wialon.domain.interactor.item;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AreNewMonitoringItemsAvailable_Factory implements Factory<AreNewMonitoringItemsAvailable> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public AreNewMonitoringItemsAvailable_Factory(
      Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public AreNewMonitoringItemsAvailable get() {
    // No instance is cached here, so repeated calls yield distinct objects.
    return newInstance(itemRepositoryProvider.get());
  }

  public static AreNewMonitoringItemsAvailable_Factory create(
      Provider<ItemRepository> itemRepositoryProvider) {
    return new AreNewMonitoringItemsAvailable_Factory(itemRepositoryProvider);
  }

  public static AreNewMonitoringItemsAvailable newInstance(ItemRepository itemRepository) {
    return new AreNewMonitoringItemsAvailable(itemRepository);
  }
}
