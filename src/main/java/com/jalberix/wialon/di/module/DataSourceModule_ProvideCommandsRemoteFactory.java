/*
 * Supplies the CommandRemote by passing a RemoteCreator from its provider to
 * DataSourceModule.provideCommandsRemote whenever the graph requests one.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.command.CommandRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideCommandsRemoteFactory implements Factory<CommandRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideCommandsRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public CommandRemote get() {
    // Resolves the RemoteCreator again on each call; the returned CommandRemote is not kept, so
    // repeated calls go back to the module.
    return provideCommandsRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideCommandsRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    // Builds the factory without touching the provider, so creating it has no side effects on the
    // graph.
    return new DataSourceModule_ProvideCommandsRemoteFactory(module, rcProvider);
  }

  public static CommandRemote provideCommandsRemote(DataSourceModule instance, RemoteCreator rc) {
    // Refuses a null from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCommandsRemote(rc));
  }
}
