/*
 * Produces UpdateContentVisibility for Dagger from four repositories: item, batch, item state and
 * session. Each dependency is held as a Provider and resolved only inside get(), which hands the
 * four results to newInstance in that order. newInstance calls the constructor, so every get()
 * returns a fresh interactor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.BatchRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ItemStateRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateContentVisibility_Factory implements Factory<UpdateContentVisibility> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BatchRepository> batchRepositoryProvider;

  private final Provider<ItemStateRepository> itemStateRepositoryProvider;

  /**
   * Supplies the SessionRepository that is passed as the fourth and last constructor argument.
   */
  private final Provider<SessionRepository> sessionProvider;

  public UpdateContentVisibility_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<ItemStateRepository> itemStateRepositoryProvider,
      Provider<SessionRepository> sessionProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.batchRepositoryProvider = batchRepositoryProvider;
    this.itemStateRepositoryProvider = itemStateRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public UpdateContentVisibility get() {
    // Four provider lookups happen on every call, and none of the resolved repositories is stored
    // in the factory.
    return newInstance(itemRepositoryProvider.get(), batchRepositoryProvider.get(), itemStateRepositoryProvider.get(), sessionProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static UpdateContentVisibility_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<ItemStateRepository> itemStateRepositoryProvider,
      Provider<SessionRepository> sessionProvider) {
    return new UpdateContentVisibility_Factory(itemRepositoryProvider, batchRepositoryProvider, itemStateRepositoryProvider, sessionProvider);
  }

  /**
   * Arguments reach the constructor unchanged and in the same order: item, batch, item state,
   * session.
   */
  public static UpdateContentVisibility newInstance(ItemRepository itemRepository,
      BatchRepository batchRepository, ItemStateRepository itemStateRepository,
      SessionRepository session) {
    return new UpdateContentVisibility(itemRepository, batchRepository, itemStateRepository, session);
  }
}
