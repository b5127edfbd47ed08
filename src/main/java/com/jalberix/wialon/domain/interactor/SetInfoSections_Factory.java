/*
 * Produces SetInfoSections objects, resolving a SessionRepository from its provider inside get()
 * and constructing them through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetInfoSections_Factory implements Factory<SetInfoSections> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetInfoSections_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetInfoSections get() {
    // Each call fetches the repository again and returns a new SetInfoSections.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetInfoSections_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SetInfoSections_Factory(sessionRepositoryProvider);
  }

  /**
   * Constructs directly from an already resolved SessionRepository.
   */
  public static SetInfoSections newInstance(SessionRepository sessionRepository) {
    return new SetInfoSections(sessionRepository);
  }
}
