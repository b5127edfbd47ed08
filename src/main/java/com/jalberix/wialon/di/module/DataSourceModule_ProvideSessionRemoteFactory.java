/*
 * Supplies SessionRemote through the module's provideSessionRemote, using the RemoteCreator that
 * rcProvider returns at call time. get() adds nothing beyond fetching that creator and calling the
 * static method.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SessionRemote from DataSourceModule using a RemoteCreator.
 */
public final class DataSourceModule_ProvideSessionRemoteFactory implements Factory<SessionRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideSessionRemoteFactory(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public SessionRemote get() {
    return provideSessionRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideSessionRemoteFactory create(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideSessionRemoteFactory(module, rcProvider);
  }

  public static SessionRemote provideSessionRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null from the module throws NullPointerException here, so injection fails at the point of
    // creation rather than in a later caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionRemote(rc));
  }
}
