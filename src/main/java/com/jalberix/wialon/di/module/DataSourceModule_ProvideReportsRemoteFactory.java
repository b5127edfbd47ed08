/*
 * Builds ReportsRemote from the module's provideReportsRemote, handing it a RemoteCreator fetched
 * from rcProvider on every get(). The static method lets a caller supply the RemoteCreator
 * directly and still gets the same null check.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.reports.ReportsRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ReportsRemote from DataSourceModule using a RemoteCreator.
 */
public final class DataSourceModule_ProvideReportsRemoteFactory implements Factory<ReportsRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideReportsRemoteFactory(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public ReportsRemote get() {
    return provideReportsRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideReportsRemoteFactory create(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideReportsRemoteFactory(module, rcProvider);
  }

  public static ReportsRemote provideReportsRemote(DataSourceModule instance, RemoteCreator rc) {
    // checkNotNullFromProvides returns the value unchanged or throws NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(instance.provideReportsRemote(rc));
  }
}
