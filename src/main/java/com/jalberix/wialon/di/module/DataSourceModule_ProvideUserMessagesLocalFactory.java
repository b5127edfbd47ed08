/*
 * Builds UserMessagesLocal by handing the module's provideUserMessagesLocal a LocalCreator taken
 * from lcProvider. create() is a plain constructor call; the LocalCreator is fetched only when
 * get() runs, and again on every later get().
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UserMessagesLocal from DataSourceModule using a LocalCreator.
 */
public final class DataSourceModule_ProvideUserMessagesLocalFactory implements Factory<UserMessagesLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideUserMessagesLocalFactory(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public UserMessagesLocal get() {
    return provideUserMessagesLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideUserMessagesLocalFactory create(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideUserMessagesLocalFactory(module, lcProvider);
  }

  public static UserMessagesLocal provideUserMessagesLocal(DataSourceModule instance, LocalCreator lc) {
    // checkNotNullFromProvides returns the value as given or throws NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserMessagesLocal(lc));
  }
}
