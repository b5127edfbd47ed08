/*
 * Supplies UpdateUnitProperties instances to Dagger, taking the item repository from the provider
 * stored at construction. The static create method and the constructor give the same factory, and
 * newInstance skips providers for direct construction.
 */
package com.jalberix.wialon.domain.interactor.item;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateUnitProperties_Factory implements Factory<UpdateUnitProperties> {
  private final Provider<ItemRepository> repositoryProvider;

  public UpdateUnitProperties_Factory(Provider<ItemRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateUnitProperties get() {
    // Each call builds a new interactor; the repository is shared only if its provider returns the
    // same object.
    return newInstance(repositoryProvider.get());
  }

  public static UpdateUnitProperties_Factory create(Provider<ItemRepository> repositoryProvider) {
    return new UpdateUnitProperties_Factory(repositoryProvider);
  }

  public static UpdateUnitProperties newInstance(ItemRepository repository) {
    return new UpdateUnitProperties(repository);
  }
}
