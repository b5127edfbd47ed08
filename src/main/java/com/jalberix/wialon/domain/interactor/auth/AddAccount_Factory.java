/*
 * Supplies AddAccount to Dagger by resolving an account repository provider on each get() and
 * passing the repository through newInstance to the constructor.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddAccount_Factory implements Factory<AddAccount> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public AddAccount_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public AddAccount get() {
    // The repository is obtained now rather than when the factory is constructed, and the new
    // AddAccount is not kept.
    return newInstance(accountRepositoryProvider.get());
  }

  public static AddAccount_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new AddAccount_Factory(accountRepositoryProvider);
  }

  public static AddAccount newInstance(AccountRepository accountRepository) {
    return new AddAccount(accountRepository);
  }
}
