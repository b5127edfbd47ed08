/*
 * Supplies LoadPlayback objects to dependency injection. It joins a CommandRepository, an
 * ItemRepository and a SessionRepository, each drawn from its own provider stored in a final
 * field. get asks the providers in that order and passes the results to the LoadPlayback
 * constructor, whose parameter order newInstance repeats. The providers are only held, not
 * queried, until get runs.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadPlayback_Factory implements Factory<LoadPlayback> {
  private final Provider<CommandRepository> commandRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public LoadPlayback_Factory(Provider<CommandRepository> commandRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.commandRepositoryProvider = commandRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public LoadPlayback get() {
    // No result is cached: each call queries all three providers again and returns a new
    // LoadPlayback. The distinct parameter types mean a reordered argument list would not compile.
    return newInstance(
        commandRepositoryProvider.get(), itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static LoadPlayback_Factory create(
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new LoadPlayback_Factory(commandRepositoryProvider, itemRepositoryProvider, sessionRepositoryProvider);
  }

  /** Proxies {@link LoadPlayback#LoadPlayback(CommandRepository, ItemRepository, SessionRepository)}. */
  public static LoadPlayback newInstance(CommandRepository commandRepository,
      ItemRepository itemRepository, SessionRepository sessionRepository) {
    return new LoadPlayback(commandRepository, itemRepository, sessionRepository);
  }
}
