/*
 * Supplies SetUnitInfoTab objects to Dagger by resolving the session repository provider on every
 * get() and handing the repository to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetUnitInfoTab_Factory implements Factory<SetUnitInfoTab> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetUnitInfoTab_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetUnitInfoTab get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetUnitInfoTab_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SetUnitInfoTab_Factory(sessionRepositoryProvider);
  }

  /**
   * Static, so callers that already hold a SessionRepository can build the interactor without a
   * factory or a provider.
   */
  public static SetUnitInfoTab newInstance(SessionRepository sessionRepository) {
    return new SetUnitInfoTab(sessionRepository);
  }
}
