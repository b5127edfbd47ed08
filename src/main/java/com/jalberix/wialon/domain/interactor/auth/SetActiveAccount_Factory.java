/*
 * Supplies SetActiveAccount instances to the Dagger graph. Each get() builds a new object and only
 * then sets its repository through the members injector, so two calls never share an instance.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SetActiveAccount with its no-argument constructor, then injects the AccountRepository
 * field from the provider.
 */
public final class SetActiveAccount_Factory implements Factory<SetActiveAccount> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public SetActiveAccount_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public SetActiveAccount get() {
    // The constructor takes nothing, and the repository is read from the provider again for each
    // new instance.
    SetActiveAccount instance = newInstance();
    SetActiveAccount_MembersInjector.injectAccountRepository(instance, accountRepositoryProvider.get());
    return instance;
  }

  public static SetActiveAccount_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new SetActiveAccount_Factory(accountRepositoryProvider);
  }

  public static SetActiveAccount newInstance() {
    return new SetActiveAccount();
  }
}
