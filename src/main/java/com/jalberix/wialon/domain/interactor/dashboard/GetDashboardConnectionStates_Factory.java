/*
 * Builds GetDashboardConnectionStates interactors for Dagger from four providers: item, command,
 * reports and session repositories. The constructor stores the providers without calling them, so
 * no repository is obtained until get() runs. Each get() call then fetches one instance from every
 * provider and passes them to newInstance in that fixed order, which returns a new interactor
 * every time.
 */
package com.jalberix.wialon.domain.interactor.dashboard;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetDashboardConnectionStates_Factory implements Factory<GetDashboardConnectionStates> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  /**
   * Supplies the SessionRepository, which is the last argument in every constructor and factory
   * method of this class.
   */
  private final Provider<SessionRepository> sessionRepoProvider;

  public GetDashboardConnectionStates_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SessionRepository> sessionRepoProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.sessionRepoProvider = sessionRepoProvider;
  }

  @Override
  public GetDashboardConnectionStates get() {
    // Argument order here must stay item, command, reports, session, as newInstance and the
    // interactor constructor expect.
    return newInstance(itemRepositoryProvider.get(), commandRepositoryProvider.get(), reportsRepositoryProvider.get(), sessionRepoProvider.get());
  }

  public static GetDashboardConnectionStates_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SessionRepository> sessionRepoProvider) {
    return new GetDashboardConnectionStates_Factory(itemRepositoryProvider, commandRepositoryProvider, reportsRepositoryProvider, sessionRepoProvider);
  }

  /**
   * Lets code that already holds all four repositories create the interactor without going through
   * providers.
   */
  public static GetDashboardConnectionStates newInstance(ItemRepository itemRepository,
      CommandRepository commandRepository, ReportsRepository reportsRepository,
      SessionRepository sessionRepository) {
    return new GetDashboardConnectionStates(itemRepository, commandRepository, reportsRepository, sessionRepository);
  }
}
