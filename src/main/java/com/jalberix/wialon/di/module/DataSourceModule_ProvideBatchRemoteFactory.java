/*
 * Produces the BatchRemote for the dependency graph by passing a RemoteCreator, taken from its
 * provider, to DataSourceModule on each request.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideBatchRemoteFactory implements Factory<BatchRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideBatchRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public BatchRemote get() {
    // The RemoteCreator is fetched fresh for every call, and the BatchRemote is not stored here.
    return provideBatchRemote(module, rcProvider.get());
  }

  /**
   * Only wraps the module and provider; nothing is resolved until get runs.
   */
  public static DataSourceModule_ProvideBatchRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideBatchRemoteFactory(module, rcProvider);
  }

  public static BatchRemote provideBatchRemote(DataSourceModule instance, RemoteCreator rc) {
    // Turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBatchRemote(rc));
  }
}
