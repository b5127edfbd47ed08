/*
 * Supplies GetUnitsForBindings objects. The factory stores an ItemRepository provider, and get()
 * resolves it and builds the interactor via newInstance.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitsForBindings_Factory implements Factory<GetUnitsForBindings> {
  private final Provider<ItemRepository> repositoryProvider;

  public GetUnitsForBindings_Factory(Provider<ItemRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUnitsForBindings get() {
    // The provider is consulted on every call, never when the factory is created. Each result is a
    // separate GetUnitsForBindings.
    return newInstance(repositoryProvider.get());
  }

  public static GetUnitsForBindings_Factory create(
      Provider<ItemRepository> repositoryProvider) {
    return new GetUnitsForBindings_Factory(repositoryProvider);
  }

  public static GetUnitsForBindings newInstance(ItemRepository repository) {
    return new GetUnitsForBindings(repository);
  }
}
