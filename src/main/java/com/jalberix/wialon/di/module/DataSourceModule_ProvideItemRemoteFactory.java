/*
 * Turns a RemoteCreator from rcProvider into the ItemRemote binding through the module's
 * provideItemRemote. get() only forwards to the static method, which is the single place the null
 * check runs, and a caller with a RemoteCreator already in hand can use that method directly.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ItemRemote from DataSourceModule using a RemoteCreator.
 */
public final class DataSourceModule_ProvideItemRemoteFactory implements Factory<ItemRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideItemRemoteFactory(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public ItemRemote get() {
    // No result is kept, so every get() calls rcProvider and the module anew.
    return provideItemRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideItemRemoteFactory create(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideItemRemoteFactory(module, rcProvider);
  }

  public static ItemRemote provideItemRemote(DataSourceModule instance, RemoteCreator rc) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideItemRemote(rc));
  }
}
