/*
 * Field injection for SetActiveAccount. injectMembers takes an AccountRepository from the provider
 * and stores it. The static injectAccountRepository lets SetActiveAccount_Factory do the same
 * without creating an injector.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected AccountRepository of a SetActiveAccount.
 */
public final class SetActiveAccount_MembersInjector implements MembersInjector<SetActiveAccount> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public SetActiveAccount_MembersInjector(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static MembersInjector<SetActiveAccount> create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new SetActiveAccount_MembersInjector(accountRepositoryProvider);
  }

  @Override
  public void injectMembers(SetActiveAccount instance) {
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  /**
   * The annotation records the target field by its full name. The direct assignment needs that
   * field to be visible from this package, and it overwrites any value set earlier.
   */
  @InjectedFieldSignature("com.jalberix.wialon.domain.interactor.auth.SetActiveAccount.accountRepository")
  public static void injectAccountRepository(SetActiveAccount instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }
}
