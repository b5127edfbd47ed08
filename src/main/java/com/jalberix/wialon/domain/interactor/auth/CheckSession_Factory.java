/*
 * Produces CheckSession for Dagger from a session repository. The repository is held in the field
 * repositoryProvider and resolved each time get() runs, before newInstance calls the constructor.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckSession_Factory implements Factory<CheckSession> {
  private final Provider<SessionRepository> repositoryProvider;

  public CheckSession_Factory(Provider<SessionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CheckSession get() {
    // Every call resolves the provider and returns a separate CheckSession.
    return newInstance(repositoryProvider.get());
  }

  public static CheckSession_Factory create(Provider<SessionRepository> repositoryProvider) {
    return new CheckSession_Factory(repositoryProvider);
  }

  public static CheckSession newInstance(SessionRepository repository) {
    return new CheckSession(repository);
  }
}
