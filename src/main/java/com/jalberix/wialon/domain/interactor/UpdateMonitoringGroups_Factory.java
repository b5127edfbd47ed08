/*
 * Constructs UpdateMonitoringGroups for Dagger from an item-state repository and a session
 * repository. Both are held as providers. get() resolves them, item state first, and newInstance
 * passes them to the constructor, so each call yields a new interactor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemStateRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateMonitoringGroups_Factory implements Factory<UpdateMonitoringGroups> {
  private final Provider<ItemStateRepository> itemStateRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public UpdateMonitoringGroups_Factory(Provider<ItemStateRepository> itemStateRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemStateRepositoryProvider = itemStateRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public UpdateMonitoringGroups get() {
    // Repositories are looked up on each call and not kept, so the factory itself holds no
    // resolved state.
    return newInstance(itemStateRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static UpdateMonitoringGroups_Factory create(
      Provider<ItemStateRepository> itemStateRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new UpdateMonitoringGroups_Factory(itemStateRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Accepts already resolved repositories in constructor order, for use without providers.
   */
  public static UpdateMonitoringGroups newInstance(ItemStateRepository itemStateRepository,
      SessionRepository sessionRepository) {
    return new UpdateMonitoringGroups(itemStateRepository, sessionRepository);
  }
}
