/*
 * Returns the GeoFenceLocal that DataSourceModule.provideGeoFencesCache builds from a
 * LocalCreator, which is taken from its provider on each request.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideGeoFencesCacheFactory implements Factory<GeoFenceLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideGeoFencesCacheFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public GeoFenceLocal get() {
    // Holds no instance, so each call resolves the LocalCreator and runs the module method again.
    return provideGeoFencesCache(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideGeoFencesCacheFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    // Only stores the module and provider; no work happens until get runs.
    return new DataSourceModule_ProvideGeoFencesCacheFactory(module, lcProvider);
  }

  public static GeoFenceLocal provideGeoFencesCache(DataSourceModule instance, LocalCreator lc) {
    // A null from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGeoFencesCache(lc));
  }
}
