/*
 * Supplies UpdateUnitVideoSettings objects to dependency injection from one ItemRepository
 * provider kept in a final field and queried only inside get.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateUnitVideoSettings_Factory implements Factory<UpdateUnitVideoSettings> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public UpdateUnitVideoSettings_Factory(Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public UpdateUnitVideoSettings get() {
    // A new UpdateUnitVideoSettings is built on every call, using whatever repository the provider
    // returns at that moment.
    return newInstance(itemRepositoryProvider.get());
  }

  public static UpdateUnitVideoSettings_Factory create(
      Provider<ItemRepository> itemRepositoryProvider) {
    return new UpdateUnitVideoSettings_Factory(itemRepositoryProvider);
  }

  /** Proxies {@link UpdateUnitVideoSettings#UpdateUnitVideoSettings(ItemRepository)}. */
  public static UpdateUnitVideoSettings newInstance(
      ItemRepository itemRepository) {
    return new UpdateUnitVideoSettings(itemRepository);
  }
}
