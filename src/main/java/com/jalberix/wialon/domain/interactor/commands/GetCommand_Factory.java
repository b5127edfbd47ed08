/*
 * Builds GetCommand interactors for Dagger from two providers, one yielding a CommandRepository
 * and one an ItemRepository. get() fetches one value from each and passes them to newInstance,
 * which calls the GetCommand constructor. Every call produces a new GetCommand, and nothing is
 * cached here.
 */
package com.jalberix.wialon.domain.interactor.commands;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCommand_Factory implements Factory<GetCommand> {
  private final Provider<CommandRepository> repositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  public GetCommand_Factory(Provider<CommandRepository> repositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public GetCommand get() {
    // The command repository is fetched before the item repository, matching the constructor's
    // parameter order.
    return newInstance(repositoryProvider.get(), itemRepositoryProvider.get());
  }

  public static GetCommand_Factory create(Provider<CommandRepository> repositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    return new GetCommand_Factory(repositoryProvider, itemRepositoryProvider);
  }

  public static GetCommand newInstance(CommandRepository repository,
      ItemRepository itemRepository) {
    return new GetCommand(repository, itemRepository);
  }
}
