/*
 * Hands out the GisLocal that DataSourceModule builds in provideAddressCache, using a LocalCreator
 * fetched from the provider on each request.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideAddressCacheFactory implements Factory<GisLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideAddressCacheFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public GisLocal get() {
    // Keeps no result, so each call asks the module again; whether callers share one instance
    // depends on what the module returns.
    return provideAddressCache(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideAddressCacheFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideAddressCacheFactory(module, lcProvider);
  }

  public static GisLocal provideAddressCache(DataSourceModule instance, LocalCreator lc) {
    // A null from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAddressCache(lc));
  }
}
