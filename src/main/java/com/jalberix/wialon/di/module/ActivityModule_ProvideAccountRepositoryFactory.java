/*
 * Supplies an AccountRepository to the dependency graph by asking the ActivityModule for one,
 * passing an Activity taken from the provider at the moment of each request.
 */
package com.jalberix.wialon.di.module;

import android.app.Activity;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAccountRepositoryFactory implements Factory<AccountRepository> {
  private final ActivityModule module;

  private final Provider<Activity> contextProvider;

  public ActivityModule_ProvideAccountRepositoryFactory(ActivityModule module,
      Provider<Activity> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountRepository get() {
    // Pulls the Activity from the provider on every call and caches nothing, so repeated calls
    // repeat the module call.
    return provideAccountRepository(module, contextProvider.get());
  }

  public static ActivityModule_ProvideAccountRepositoryFactory create(ActivityModule module,
      Provider<Activity> contextProvider) {
    return new ActivityModule_ProvideAccountRepositoryFactory(module, contextProvider);
  }

  public static AccountRepository provideAccountRepository(ActivityModule instance,
      Activity context) {
    // Rejects a null from the module with a NullPointerException rather than handing it on.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountRepository(context));
  }
}
