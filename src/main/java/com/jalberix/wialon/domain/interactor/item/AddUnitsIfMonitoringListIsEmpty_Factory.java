/*
 * Builds AddUnitsIfMonitoringListIsEmpty objects for Dagger from four providers held since
 * construction: an item repository, a session repository, a batch repository and an analytics
 * event poster. Callers obtain the factory through create or the constructor and then call get.
 * Callers that already hold the four values can skip the providers and pass them straight to
 * newInstance. The class keeps no other state, so each get call asks every provider again and
 * returns a fresh interactor.
 */
package com.jalberix.wialon.domain.interactor.item;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.repository.BatchRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddUnitsIfMonitoringListIsEmpty_Factory implements Factory<AddUnitsIfMonitoringListIsEmpty> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<BatchRepository> batchRepositoryProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  public AddUnitsIfMonitoringListIsEmpty_Factory(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.batchRepositoryProvider = batchRepositoryProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  @Override
  public AddUnitsIfMonitoringListIsEmpty get() {
    // Providers are queried in declared order on each call, so whatever scoping they apply decides
    // whether dependencies are shared; this method caches nothing itself.
    return newInstance(itemRepositoryProvider.get(), sessionRepositoryProvider.get(), batchRepositoryProvider.get(), analyticsPostEventProvider.get());
  }

  public static AddUnitsIfMonitoringListIsEmpty_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new AddUnitsIfMonitoringListIsEmpty_Factory(itemRepositoryProvider, sessionRepositoryProvider, batchRepositoryProvider, analyticsPostEventProvider);
  }

  /**
   * Arguments go straight to the interactor constructor in the same order; all four parameter
   * types differ, so a misordered call fails to compile rather than mixing dependencies.
   */
  public static AddUnitsIfMonitoringListIsEmpty newInstance(ItemRepository itemRepository,
      SessionRepository sessionRepository, BatchRepository batchRepository,
      AnalyticsPostEvent analyticsPostEvent) {
    return new AddUnitsIfMonitoringListIsEmpty(itemRepository, sessionRepository, batchRepository, analyticsPostEvent);
  }
}
