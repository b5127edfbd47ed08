/*
 * Supplies GetUnitWithState instances to Dagger from three providers. On each get() it resolves an
 * ItemRepository, a ReportsRepository and a SessionRepository, in that order, and hands them to
 * newInstance, which passes them on to the GetUnitWithState constructor unchanged.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitWithState_Factory implements Factory<GetUnitWithState> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetUnitWithState_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the item provider is asked first, then reports,
   * then session; each call returns a new object.
   */
  @Override
  public GetUnitWithState get() {
    return newInstance(itemRepositoryProvider.get(), reportsRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetUnitWithState_Factory create(Provider<ItemRepository> itemRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetUnitWithState_Factory(itemRepositoryProvider, reportsRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Parameter order must match the constructor's; since the three types differ, a mismatched call
   * would not compile.
   */
  public static GetUnitWithState newInstance(ItemRepository itemRepository,
      ReportsRepository reportsRepository, SessionRepository sessionRepository) {
    return new GetUnitWithState(itemRepository, reportsRepository, sessionRepository);
  }
}
