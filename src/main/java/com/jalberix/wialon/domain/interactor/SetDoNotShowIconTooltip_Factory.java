/*
 * Creates SetDoNotShowIconTooltip instances: get() resolves a SessionRepository from the stored
 * provider, and newInstance hands it to the constructor, producing a new object per call.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetDoNotShowIconTooltip_Factory implements Factory<SetDoNotShowIconTooltip> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * Keeps the provider without calling it, so constructing the factory never touches the
   * repository.
   */
  public SetDoNotShowIconTooltip_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetDoNotShowIconTooltip get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetDoNotShowIconTooltip_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SetDoNotShowIconTooltip_Factory(sessionRepositoryProvider);
  }

  /**
   * Builds directly from a repository the caller already holds.
   */
  public static SetDoNotShowIconTooltip newInstance(SessionRepository sessionRepository) {
    return new SetDoNotShowIconTooltip(sessionRepository);
  }
}
