/*
 * Builds LoadHistoryEvents instances, pulling a HistoryRepository from a stored provider each time
 * get() runs and passing it to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.HistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadHistoryEvents_Factory implements Factory<LoadHistoryEvents> {
  private final Provider<HistoryRepository> historyRepositoryProvider;

  /**
   * Keeps the provider without calling it, so no repository is requested until get().
   */
  public LoadHistoryEvents_Factory(Provider<HistoryRepository> historyRepositoryProvider) {
    this.historyRepositoryProvider = historyRepositoryProvider;
  }

  @Override
  public LoadHistoryEvents get() {
    // Each call asks the provider again and returns a new LoadHistoryEvents.
    return newInstance(historyRepositoryProvider.get());
  }

  public static LoadHistoryEvents_Factory create(
      Provider<HistoryRepository> historyRepositoryProvider) {
    return new LoadHistoryEvents_Factory(historyRepositoryProvider);
  }

  public static LoadHistoryEvents newInstance(HistoryRepository historyRepository) {
    return new LoadHistoryEvents(historyRepository);
  }
}
