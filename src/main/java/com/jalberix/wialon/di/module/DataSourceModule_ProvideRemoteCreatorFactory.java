/*
 * Supplies the RemoteCreator, which the *Remote factories here receive through rcProvider,
 * straight from the module's provideRemoteCreator with no further dependency.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the RemoteCreator from DataSourceModule.
 */
public final class DataSourceModule_ProvideRemoteCreatorFactory implements Factory<RemoteCreator> {
  private final DataSourceModule module;

  public DataSourceModule_ProvideRemoteCreatorFactory(DataSourceModule module) {
    this.module = module;
  }

  @Override
  public RemoteCreator get() {
    // Each get() asks the module anew; nothing is cached in this class.
    return provideRemoteCreator(module);
  }

  public static DataSourceModule_ProvideRemoteCreatorFactory create(DataSourceModule module) {
    return new DataSourceModule_ProvideRemoteCreatorFactory(module);
  }

  public static RemoteCreator provideRemoteCreator(DataSourceModule instance) {
    // Returns the module's value, or throws NullPointerException if it is null.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteCreator());
  }
}
