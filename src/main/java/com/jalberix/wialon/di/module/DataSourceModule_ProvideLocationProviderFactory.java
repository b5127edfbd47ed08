/*
 * Builds the LocationProvider binding from a LocalCreator, the same input the *Local factories
 * use, through the module's provideLocationProvider. get() fetches the creator from lcProvider and
 * defers to the static method.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.location.LocationProvider;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LocationProvider from DataSourceModule using a LocalCreator.
 */
public final class DataSourceModule_ProvideLocationProviderFactory implements Factory<LocationProvider> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideLocationProviderFactory(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public LocationProvider get() {
    // Nothing is cached, so each call asks lcProvider and the module again.
    return provideLocationProvider(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideLocationProviderFactory create(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideLocationProviderFactory(module, lcProvider);
  }

  public static LocationProvider provideLocationProvider(DataSourceModule instance, LocalCreator lc) {
    // checkNotNullFromProvides returns the module's value as is, or throws NullPointerException if
    // the module gave null.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationProvider(lc));
  }
}
