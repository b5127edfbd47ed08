/*
 * Supplies the CommandLocal by asking DataSourceModule to build it from a LocalCreator, which is
 * drawn from the provider each time a CommandLocal is requested.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.command.CommandLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideCommandLocalFactory implements Factory<CommandLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideCommandLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public CommandLocal get() {
    // Caches nothing, so every call repeats both the provider lookup and the module call.
    return provideCommandLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideCommandLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    // Stores the arguments without invoking the provider.
    return new DataSourceModule_ProvideCommandLocalFactory(module, lcProvider);
  }

  public static CommandLocal provideCommandLocal(DataSourceModule instance, LocalCreator lc) {
    // A null result from the module fails immediately with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCommandLocal(lc));
  }
}
