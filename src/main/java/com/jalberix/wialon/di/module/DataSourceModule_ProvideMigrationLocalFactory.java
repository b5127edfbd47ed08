/*
 * Supplies MigrationLocal by asking the module's provideMigrationLocal with the LocalCreator from
 * lcProvider. The static method can be called with a ready LocalCreator, and get() is that same
 * call after fetching one.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.migration.MigrationLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MigrationLocal from DataSourceModule using a LocalCreator.
 */
public final class DataSourceModule_ProvideMigrationLocalFactory implements Factory<MigrationLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideMigrationLocalFactory(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public MigrationLocal get() {
    // Each call fetches a LocalCreator from lcProvider and asks the module again, since nothing is
    // cached here.
    return provideMigrationLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideMigrationLocalFactory create(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideMigrationLocalFactory(module, lcProvider);
  }

  public static MigrationLocal provideMigrationLocal(DataSourceModule instance, LocalCreator lc) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMigrationLocal(lc));
  }
}
