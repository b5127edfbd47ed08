/*
 * Supplies UserRemote from the module's provideUserRemote, passing the RemoteCreator fetched from
 * rcProvider. get() and the static method share that path, and the static one can be called with
 * any RemoteCreator already in hand.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.user.UserRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UserRemote from DataSourceModule using a RemoteCreator.
 */
public final class DataSourceModule_ProvideUserRemoteFactory implements Factory<UserRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideUserRemoteFactory(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public UserRemote get() {
    return provideUserRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideUserRemoteFactory create(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideUserRemoteFactory(module, rcProvider);
  }

  public static UserRemote provideUserRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null from the module throws NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideUserRemote(rc));
  }
}
