/*
 * Supplies ListenEvents instances to Dagger, constructing each from an ItemStateRepository taken
 * from the stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemStateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenEvents_Factory implements Factory<ListenEvents> {
  private final Provider<ItemStateRepository> itemStateRepositoryProvider;

  public ListenEvents_Factory(Provider<ItemStateRepository> itemStateRepositoryProvider) {
    this.itemStateRepositoryProvider = itemStateRepositoryProvider;
  }

  /**
   * The provider is called on every request, so each call returns a new ListenEvents.
   */
  @Override
  public ListenEvents get() {
    return newInstance(itemStateRepositoryProvider.get());
  }

  public static ListenEvents_Factory create(
      Provider<ItemStateRepository> itemStateRepositoryProvider) {
    return new ListenEvents_Factory(itemStateRepositoryProvider);
  }

  /**
   * Direct construction for callers that already hold an ItemStateRepository.
   */
  public static ListenEvents newInstance(ItemStateRepository itemStateRepository) {
    return new ListenEvents(itemStateRepository);
  }
}
