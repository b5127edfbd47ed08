/*
 * Supplies GetUnitsWithStates instances to Dagger from four providers: item, command, reports and
 * session repositories. Each get() resolves all four and passes them through newInstance to the
 * GetUnitsWithStates constructor in that same order. The factory holds no state beyond the
 * providers it was built with.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitsWithStates_Factory implements Factory<GetUnitsWithStates> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * Stores the providers only; none is resolved or null-checked until get() runs.
   */
  public GetUnitsWithStates_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Arguments are evaluated left to right, so the item provider is queried first and session last;
   * an exception from an earlier provider stops the later ones from being asked.
   */
  @Override
  public GetUnitsWithStates get() {
    return newInstance(itemRepositoryProvider.get(), commandRepositoryProvider.get(), reportsRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetUnitsWithStates_Factory create(Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetUnitsWithStates_Factory(itemRepositoryProvider, commandRepositoryProvider, reportsRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Order here fixes the constructor's argument order: item, command, reports, session.
   */
  public static GetUnitsWithStates newInstance(ItemRepository itemRepository,
      CommandRepository commandRepository, ReportsRepository reportsRepository,
      SessionRepository sessionRepository) {
    return new GetUnitsWithStates(itemRepository, commandRepository, reportsRepository, sessionRepository);
  }
}
