/*
 * Builds GetDashboardMotionTypes interactors for Dagger, taking the same four dependencies in the
 * same order as the connection-state factory: item, command, reports and session repositories. The
 * providers are only stored at construction. get() pulls one value from each and feeds them to
 * newInstance, so every call yields a freshly constructed interactor.
 */
package com.jalberix.wialon.domain.interactor.dashboard;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetDashboardMotionTypes_Factory implements Factory<GetDashboardMotionTypes> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  /**
   * Provides the SessionRepository, which is passed last to the interactor.
   */
  private final Provider<SessionRepository> sessionRepoProvider;

  public GetDashboardMotionTypes_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SessionRepository> sessionRepoProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.sessionRepoProvider = sessionRepoProvider;
  }

  @Override
  public GetDashboardMotionTypes get() {
    // Each of the four providers is consulted once per call, in the declared order, and the class
    // keeps no reference to the repositories it obtains.
    return newInstance(itemRepositoryProvider.get(), commandRepositoryProvider.get(), reportsRepositoryProvider.get(), sessionRepoProvider.get());
  }

  public static GetDashboardMotionTypes_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SessionRepository> sessionRepoProvider) {
    return new GetDashboardMotionTypes_Factory(itemRepositoryProvider, commandRepositoryProvider, reportsRepositoryProvider, sessionRepoProvider);
  }

  /**
   * Direct construction path for callers that already have the four repositories; get() also ends
   * here.
   */
  public static GetDashboardMotionTypes newInstance(ItemRepository itemRepository,
      CommandRepository commandRepository, ReportsRepository reportsRepository,
      SessionRepository sessionRepository) {
    return new GetDashboardMotionTypes(itemRepository, commandRepository, reportsRepository, sessionRepository);
  }
}
