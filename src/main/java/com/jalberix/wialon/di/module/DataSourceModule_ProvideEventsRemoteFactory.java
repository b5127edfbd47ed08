/*
 * Gives the dependency graph an EventsRemote, which DataSourceModule creates from a RemoteCreator
 * resolved through the provider on every request.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideEventsRemoteFactory implements Factory<EventsRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideEventsRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public EventsRemote get() {
    // Each call fetches a RemoteCreator and calls the module again, because no instance is held
    // here.
    return provideEventsRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideEventsRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    // Only captures the module and provider for later calls to get.
    return new DataSourceModule_ProvideEventsRemoteFactory(module, rcProvider);
  }

  public static EventsRemote provideEventsRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null EventsRemote from the module stops here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideEventsRemote(rc));
  }
}
