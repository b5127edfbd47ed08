/*
 * Supplies IsNewUnitsAvailable instances to Dagger: get() resolves a SessionRepository and an
 * ItemRepository from the stored providers and passes them to the constructor, session first.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsNewUnitsAvailable_Factory implements Factory<IsNewUnitsAvailable> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  /**
   * The session provider comes first here, and create and newInstance keep that same order.
   */
  public IsNewUnitsAvailable_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  /**
   * Session is resolved before item; each call returns a new IsNewUnitsAvailable.
   */
  @Override
  public IsNewUnitsAvailable get() {
    return newInstance(sessionRepositoryProvider.get(), itemRepositoryProvider.get());
  }

  public static IsNewUnitsAvailable_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    return new IsNewUnitsAvailable_Factory(sessionRepositoryProvider, itemRepositoryProvider);
  }

  /**
   * The two types differ, so passing them in the wrong order fails to compile.
   */
  public static IsNewUnitsAvailable newInstance(SessionRepository sessionRepository,
      ItemRepository itemRepository) {
    return new IsNewUnitsAvailable(sessionRepository, itemRepository);
  }
}
