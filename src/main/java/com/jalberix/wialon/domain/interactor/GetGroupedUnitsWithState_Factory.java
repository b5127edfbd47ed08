/*
 * Produces GetGroupedUnitsWithState instances that depend on item, session, command and reports
 * repositories. Each dependency arrives as a separate provider, and get() resolves all four and
 * forwards them to newInstance, which passes them to the constructor in the same positions. The
 * constructor, create and newInstance share one parameter order, so changing the
 * GetGroupedUnitsWithState constructor means updating all of them together.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGroupedUnitsWithState_Factory implements Factory<GetGroupedUnitsWithState> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public GetGroupedUnitsWithState_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public GetGroupedUnitsWithState get() {
    // The order is item, session, command, reports, with the session repository second; the
    // GetAllUnitsWithState factory puts it last. The types all differ, so a mismatch fails to
    // compile.
    return newInstance(itemRepositoryProvider.get(), sessionProvider.get(), commandRepositoryProvider.get(), reportsRepositoryProvider.get());
  }

  public static GetGroupedUnitsWithState_Factory create(
      Provider<ItemRepository> itemRepositoryProvider, Provider<SessionRepository> sessionProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    // Wraps the providers only; nothing is resolved here.
    return new GetGroupedUnitsWithState_Factory(itemRepositoryProvider, sessionProvider, commandRepositoryProvider, reportsRepositoryProvider);
  }

  public static GetGroupedUnitsWithState newInstance(ItemRepository itemRepository,
      SessionRepository sessionRepository, CommandRepository commandRepository,
      ReportsRepository reportsRepository) {
    return new GetGroupedUnitsWithState(itemRepository, sessionRepository, commandRepository, reportsRepository);
  }
}
