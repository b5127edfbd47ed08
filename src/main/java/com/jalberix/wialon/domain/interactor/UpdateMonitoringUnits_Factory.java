/*
 * Creates UpdateMonitoringUnits for Dagger from item, batch and session repositories. The factory
 * stores one Provider for each, and get() resolves all three at call time. newInstance then
 * forwards them by position to the constructor, so each get() builds a distinct object.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.BatchRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateMonitoringUnits_Factory implements Factory<UpdateMonitoringUnits> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BatchRepository> batchRepositoryProvider;

  /**
   * Provides the SessionRepository that becomes the third constructor argument, named session
   * there.
   */
  private final Provider<SessionRepository> sessionProvider;

  public UpdateMonitoringUnits_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<SessionRepository> sessionProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.batchRepositoryProvider = batchRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public UpdateMonitoringUnits get() {
    // Resolution order is item, batch, session, which matches the constructor's parameter order.
    return newInstance(itemRepositoryProvider.get(), batchRepositoryProvider.get(), sessionProvider.get());
  }

  public static UpdateMonitoringUnits_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<SessionRepository> sessionProvider) {
    return new UpdateMonitoringUnits_Factory(itemRepositoryProvider, batchRepositoryProvider, sessionProvider);
  }

  /**
   * Usable directly with existing repositories, with no provider or factory instance involved.
   */
  public static UpdateMonitoringUnits newInstance(ItemRepository itemRepository,
      BatchRepository batchRepository, SessionRepository session) {
    return new UpdateMonitoringUnits(itemRepository, batchRepository, session);
  }
}
