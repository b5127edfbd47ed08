/*
 * Produces SearchGroupsAndUnitsForReport objects, pulling an ItemRepository from its provider on
 * each get() and handing it to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchGroupsAndUnitsForReport_Factory
    implements Factory<SearchGroupsAndUnitsForReport> {
  /**
   * Supplies the ItemRepository; it is called once per get(), and never in the constructor or in
   * create.
   */
  private final Provider<ItemRepository> repositoryProvider;

  public SearchGroupsAndUnitsForReport_Factory(Provider<ItemRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchGroupsAndUnitsForReport get() {
    return newInstance(repositoryProvider.get());
  }

  public static SearchGroupsAndUnitsForReport_Factory create(
      Provider<ItemRepository> repositoryProvider) {
    return new SearchGroupsAndUnitsForReport_Factory(repositoryProvider);
  }

  public static SearchGroupsAndUnitsForReport newInstance(ItemRepository repository) {
    // Each call constructs a new object around the given repository.
    return new SearchGroupsAndUnitsForReport(repository);
  }
}
