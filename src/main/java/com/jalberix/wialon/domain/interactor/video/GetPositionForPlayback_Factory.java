/*
 * Supplies GetPositionForPlayback objects to dependency injection from one ItemRepository
 * provider. The provider is held in a final field and asked for a repository only when get runs.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPositionForPlayback_Factory implements Factory<GetPositionForPlayback> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public GetPositionForPlayback_Factory(Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public GetPositionForPlayback get() {
    return newInstance(itemRepositoryProvider.get());
  }

  public static GetPositionForPlayback_Factory create(
      Provider<ItemRepository> itemRepositoryProvider) {
    return new GetPositionForPlayback_Factory(itemRepositoryProvider);
  }

  /** Proxies {@link GetPositionForPlayback#GetPositionForPlayback(ItemRepository)}. */
  public static GetPositionForPlayback newInstance(
      ItemRepository itemRepository) {
    // Called by get and usable directly; it performs no checks and returns a new
    // GetPositionForPlayback on every call.
    return new GetPositionForPlayback(itemRepository);
  }
}
