/*
 * Supplies GetParametersMessages instances to Dagger: get() resolves an ItemRepository and a
 * SessionRepository from the two stored providers and passes them, item first, to the constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetParametersMessages_Factory implements Factory<GetParametersMessages> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  /**
   * Holds SessionRepository instances despite the shorter name; get() passes what it yields as the
   * second constructor argument.
   */
  private final Provider<SessionRepository> sessionProvider;

  public GetParametersMessages_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Each call yields a new GetParametersMessages built from whatever the providers return at that
   * moment.
   */
  @Override
  public GetParametersMessages get() {
    return newInstance(itemRepositoryProvider.get(), sessionProvider.get());
  }

  public static GetParametersMessages_Factory create(
      Provider<ItemRepository> itemRepositoryProvider, Provider<SessionRepository> sessionProvider) {
    return new GetParametersMessages_Factory(itemRepositoryProvider, sessionProvider);
  }

  public static GetParametersMessages newInstance(ItemRepository itemRepository,
      SessionRepository sessionRepository) {
    return new GetParametersMessages(itemRepository, sessionRepository);
  }
}
