/*
 * Produces GetAllUnitsWithState instances from four repository providers: items, commands, reports
 * and session. get() resolves them in that order and passes them by position to newInstance, which
 * calls the constructor in the same order. All four parameters have different types, so a
 * reordering mistake fails at compile time rather than at run time.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllUnitsWithState_Factory implements Factory<GetAllUnitsWithState> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetAllUnitsWithState_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetAllUnitsWithState get() {
    // The order is item, command, reports, then session. The GetGroupedUnitsWithState factory uses
    // a different order, with the session repository second, so a call written for one constructor
    // does not fit the other.
    return newInstance(itemRepositoryProvider.get(), commandRepositoryProvider.get(), reportsRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetAllUnitsWithState_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    // Only stores the providers; no repository is resolved until get() runs.
    return new GetAllUnitsWithState_Factory(itemRepositoryProvider, commandRepositoryProvider, reportsRepositoryProvider, sessionRepositoryProvider);
  }

  public static GetAllUnitsWithState newInstance(ItemRepository itemRepository,
      CommandRepository commandRepository, ReportsRepository reportsRepository,
      SessionRepository sessionRepository) {
    return new GetAllUnitsWithState(itemRepository, commandRepository, reportsRepository, sessionRepository);
  }
}
