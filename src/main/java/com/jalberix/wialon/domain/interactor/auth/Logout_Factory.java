/*
 * Builds Logout for Dagger from a session repository and an account repository. Each is kept as a
 * Provider and resolved inside get(), session first, before newInstance calls the constructor, so
 * each call returns a distinct Logout.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Logout_Factory implements Factory<Logout> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public Logout_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public Logout get() {
    // Both providers are consulted on each call, and the factory keeps only the providers.
    return newInstance(sessionRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static Logout_Factory create(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new Logout_Factory(sessionRepositoryProvider, accountRepositoryProvider);
  }

  /**
   * Usable without Dagger when both repositories are already available.
   */
  public static Logout newInstance(SessionRepository sessionRepository,
      AccountRepository accountRepository) {
    return new Logout(sessionRepository, accountRepository);
  }
}
