/*
 * Supplies a GeoFenceRemote by handing a RemoteCreator, resolved from its provider, to
 * DataSourceModule whenever the graph asks for one.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideGeoFenceRemoteFactory implements Factory<GeoFenceRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideGeoFenceRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public GeoFenceRemote get() {
    // Calls the provider and the module on every get, with nothing cached in between.
    return provideGeoFenceRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideGeoFenceRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    // Creating the factory does not resolve the RemoteCreator; that waits for get.
    return new DataSourceModule_ProvideGeoFenceRemoteFactory(module, rcProvider);
  }

  public static GeoFenceRemote provideGeoFenceRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null GeoFenceRemote from the module triggers a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideGeoFenceRemote(rc));
  }
}
