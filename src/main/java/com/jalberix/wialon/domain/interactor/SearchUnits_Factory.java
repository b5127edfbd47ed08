/*
 * Supplies SearchUnits instances: get() asks the stored provider for an ItemRepository, and
 * newInstance passes it to the SearchUnits constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchUnits_Factory implements Factory<SearchUnits> {
  private final Provider<ItemRepository> repositoryProvider;

  public SearchUnits_Factory(Provider<ItemRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchUnits get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Wraps the provider without calling it; resolution is deferred to get().
   */
  public static SearchUnits_Factory create(Provider<ItemRepository> repositoryProvider) {
    return new SearchUnits_Factory(repositoryProvider);
  }

  public static SearchUnits newInstance(ItemRepository repository) {
    return new SearchUnits(repository);
  }
}
