/*
 * Yields ReportsLocal by passing the LocalCreator from lcProvider into the module's
 * provideReportsLocal. Both get() and the static provideReportsLocal arrive at that call, so any
 * change to how the source is built belongs in the module.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ReportsLocal from DataSourceModule using a LocalCreator.
 */
public final class DataSourceModule_ProvideReportsLocalFactory implements Factory<ReportsLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideReportsLocalFactory(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public ReportsLocal get() {
    return provideReportsLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideReportsLocalFactory create(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideReportsLocalFactory(module, lcProvider);
  }

  public static ReportsLocal provideReportsLocal(DataSourceModule instance, LocalCreator lc) {
    // A null from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideReportsLocal(lc));
  }
}
