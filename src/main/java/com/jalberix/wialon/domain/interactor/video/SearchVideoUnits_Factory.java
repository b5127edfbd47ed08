/*
 * Supplies SearchVideoUnits objects to dependency injection by combining an ItemRepository and a
 * CommandRepository from two stored providers. The field holding the item provider is named
 * repositoryProvider. get passes its value first, matching the SearchVideoUnits constructor order
 * that newInstance repeats.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchVideoUnits_Factory implements Factory<SearchVideoUnits> {
  private final Provider<ItemRepository> repositoryProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  public SearchVideoUnits_Factory(Provider<ItemRepository> repositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
  }

  @Override
  public SearchVideoUnits get() {
    // Each call queries both providers again and returns a new SearchVideoUnits, item repository
    // first.
    return newInstance(repositoryProvider.get(), commandRepositoryProvider.get());
  }

  public static SearchVideoUnits_Factory create(Provider<ItemRepository> repositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider) {
    return new SearchVideoUnits_Factory(repositoryProvider, commandRepositoryProvider);
  }

  /** Proxies {@link SearchVideoUnits#SearchVideoUnits(ItemRepository, CommandRepository)}. */
  public static SearchVideoUnits newInstance(ItemRepository repository,
      CommandRepository commandRepository) {
    return new SearchVideoUnits(repository, commandRepository);
  }
}
