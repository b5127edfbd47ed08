/*
 * Builds a GisRemote by passing a RemoteCreator to DataSourceModule.provideGisRemote. The factory
 * keeps the module and a provider rather than a RemoteCreator, so that dependency is resolved only
 * when a GisRemote is asked for. A null result from the module is rejected.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.gis.GisRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies GisRemote from DataSourceModule using a RemoteCreator.
 */
public final class DataSourceModule_ProvideGisRemoteFactory implements Factory<GisRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideGisRemoteFactory(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public GisRemote get() {
    // rcProvider is read on every get, not at construction, so a RemoteCreator is obtained the
    // first time a GisRemote is needed and again on each later call.
    return provideGisRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideGisRemoteFactory create(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideGisRemoteFactory(module, rcProvider);
  }

  public static GisRemote provideGisRemote(DataSourceModule instance, RemoteCreator rc) {
    // checkNotNullFromProvides throws NullPointerException if provideGisRemote returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGisRemote(rc));
  }
}
