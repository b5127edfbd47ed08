/*
 * Supplies RemoveAccount to Dagger from a session repository and an account repository. create and
 * the constructor only store the two providers. get() resolves them, session then account, and
 * newInstance passes both to the constructor, producing a new RemoveAccount on every call.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoveAccount_Factory implements Factory<RemoveAccount> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public RemoveAccount_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public RemoveAccount get() {
    // Resolution happens here rather than when the factory is created, so the providers are
    // consulted on each request.
    return newInstance(sessionRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static RemoveAccount_Factory create(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new RemoveAccount_Factory(sessionRepositoryProvider, accountRepositoryProvider);
  }

  public static RemoveAccount newInstance(SessionRepository sessionRepository,
      AccountRepository accountRepository) {
    return new RemoveAccount(sessionRepository, accountRepository);
  }
}
