/*
 * Supplies GetAccounts to Dagger. The account repository provider passed to create is stored, then
 * resolved on every get() and handed to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAccounts_Factory implements Factory<GetAccounts> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public GetAccounts_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetAccounts get() {
    // No result is cached, so each call yields a new GetAccounts.
    return newInstance(accountRepositoryProvider.get());
  }

  public static GetAccounts_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new GetAccounts_Factory(accountRepositoryProvider);
  }

  public static GetAccounts newInstance(AccountRepository accountRepository) {
    return new GetAccounts(accountRepository);
  }
}
