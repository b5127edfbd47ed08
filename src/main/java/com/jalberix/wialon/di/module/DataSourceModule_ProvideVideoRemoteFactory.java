/*
 * Builds VideoRemote by calling the module's provideVideoRemote with a RemoteCreator from
 * rcProvider. The factory keeps no result, so repeated get() calls reach rcProvider and the module
 * each time.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.video.VideoRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies VideoRemote from DataSourceModule using a RemoteCreator.
 */
public final class DataSourceModule_ProvideVideoRemoteFactory implements Factory<VideoRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideVideoRemoteFactory(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public VideoRemote get() {
    return provideVideoRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideVideoRemoteFactory create(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideVideoRemoteFactory(module, rcProvider);
  }

  public static VideoRemote provideVideoRemote(DataSourceModule instance, RemoteCreator rc) {
    // The value is returned unchanged unless null, in which case NullPointerException is thrown.
    return Preconditions.checkNotNullFromProvides(instance.provideVideoRemote(rc));
  }
}
