/*
 * Supplies SetNavigationMenuItems instances to Dagger from a single session repository provider.
 * Each get call resolves that provider and constructs a fresh interactor via newInstance, which
 * direct callers can also use with their own repository.
 */
package com.jalberix.wialon.domain.interactor.menu;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetNavigationMenuItems_Factory implements Factory<SetNavigationMenuItems> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetNavigationMenuItems_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetNavigationMenuItems get() {
    // Nothing is memoised here; every call builds a separate interactor around whatever the
    // provider returns.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetNavigationMenuItems_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SetNavigationMenuItems_Factory(sessionRepositoryProvider);
  }

  public static SetNavigationMenuItems newInstance(SessionRepository sessionRepository) {
    return new SetNavigationMenuItems(sessionRepository);
  }
}
