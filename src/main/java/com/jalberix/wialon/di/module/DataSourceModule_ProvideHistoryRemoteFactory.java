/*
 * Builds a HistoryRemote by passing a RemoteCreator to DataSourceModule.provideHistoryRemote. The
 * constructor stores only the module and a provider, so the RemoteCreator is fetched when get
 * runs. A null HistoryRemote never leaves the factory.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.history.HistoryRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies HistoryRemote from DataSourceModule using a RemoteCreator.
 */
public final class DataSourceModule_ProvideHistoryRemoteFactory implements Factory<HistoryRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideHistoryRemoteFactory(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public HistoryRemote get() {
    // Every get makes a fresh request to rcProvider and then to the module, so this factory keeps
    // no HistoryRemote between calls.
    return provideHistoryRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideHistoryRemoteFactory create(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideHistoryRemoteFactory(module, rcProvider);
  }

  public static HistoryRemote provideHistoryRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null returned by provideHistoryRemote turns into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryRemote(rc));
  }
}
