/*
 * Supplies GetNavigationMenuItems instances to Dagger from a single session repository provider.
 * Each get call resolves that provider and builds a fresh interactor through newInstance, which
 * also serves callers holding a repository already.
 */
package com.jalberix.wialon.domain.interactor.menu;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNavigationMenuItems_Factory implements Factory<GetNavigationMenuItems> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetNavigationMenuItems_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetNavigationMenuItems get() {
    // Reuse of the repository across interactors depends only on the provider's scoping, since
    // this factory caches neither value.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetNavigationMenuItems_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetNavigationMenuItems_Factory(sessionRepositoryProvider);
  }

  public static GetNavigationMenuItems newInstance(SessionRepository sessionRepository) {
    return new GetNavigationMenuItems(sessionRepository);
  }
}
