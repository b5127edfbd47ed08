/*
 * Creates GetCommandsList interactors for Dagger, using the same pair of dependencies as the
 * GetCommand factory: a CommandRepository provider and an ItemRepository provider. Each get() call
 * pulls one value from both and constructs a new GetCommandsList through newInstance.
 */
package com.jalberix.wialon.domain.interactor.commands;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCommandsList_Factory implements Factory<GetCommandsList> {
  private final Provider<CommandRepository> repositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  public GetCommandsList_Factory(Provider<CommandRepository> repositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public GetCommandsList get() {
    return newInstance(repositoryProvider.get(), itemRepositoryProvider.get());
  }

  public static GetCommandsList_Factory create(Provider<CommandRepository> repositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    return new GetCommandsList_Factory(repositoryProvider, itemRepositoryProvider);
  }

  /**
   * Static entry point that builds a GetCommandsList directly from repositories already in hand,
   * skipping the providers; get() routes through it too.
   */
  public static GetCommandsList newInstance(CommandRepository repository,
      ItemRepository itemRepository) {
    return new GetCommandsList(repository, itemRepository);
  }
}
