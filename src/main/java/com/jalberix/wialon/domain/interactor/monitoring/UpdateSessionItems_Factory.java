/*
 * Supplies UpdateSessionItems objects to Dagger, which need both an item repository and a session
 * repository. Both providers are kept unresolved until an instance is requested, then passed to
 * the constructor in a fixed order.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateSessionItems_Factory implements Factory<UpdateSessionItems> {
  /**
   * Resolved only inside get(), so creating the factory triggers no repository construction.
   */
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public UpdateSessionItems_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public UpdateSessionItems get() {
    // Resolves item then session and passes them positionally; newInstance and the
    // UpdateSessionItems constructor expect that same order.
    return newInstance(itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static UpdateSessionItems_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    // Static entry point taking the providers in the same order as the public constructor.
    return new UpdateSessionItems_Factory(itemRepositoryProvider, sessionRepositoryProvider);
  }

  public static UpdateSessionItems newInstance(ItemRepository itemRepository,
      SessionRepository sessionRepository) {
    return new UpdateSessionItems(itemRepository, sessionRepository);
  }
}
