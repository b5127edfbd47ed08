/*
 * Creates GetActiveAccount for Dagger by resolving an account repository provider inside get() and
 * passing the repository through newInstance to the constructor, giving one new object per call.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetActiveAccount_Factory implements Factory<GetActiveAccount> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public GetActiveAccount_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetActiveAccount get() {
    return newInstance(accountRepositoryProvider.get());
  }

  public static GetActiveAccount_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    // Equivalent to the public constructor; both only store the provider and do not resolve it.
    return new GetActiveAccount_Factory(accountRepositoryProvider);
  }

  public static GetActiveAccount newInstance(AccountRepository accountRepository) {
    return new GetActiveAccount(accountRepository);
  }
}
