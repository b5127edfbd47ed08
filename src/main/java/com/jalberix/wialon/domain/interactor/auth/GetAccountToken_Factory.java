/*
 * Builds GetAccountToken for Dagger from an account repository. get() resolves the stored provider
 * on each request and forwards the repository through newInstance to the constructor.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAccountToken_Factory implements Factory<GetAccountToken> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public GetAccountToken_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetAccountToken get() {
    return newInstance(accountRepositoryProvider.get());
  }

  public static GetAccountToken_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new GetAccountToken_Factory(accountRepositoryProvider);
  }

  /**
   * Takes a ready repository, so code outside the Dagger graph can construct the interactor
   * without a provider.
   */
  public static GetAccountToken newInstance(AccountRepository accountRepository) {
    return new GetAccountToken(accountRepository);
  }
}
