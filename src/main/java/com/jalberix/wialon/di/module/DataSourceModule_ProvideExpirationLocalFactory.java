/*
 * Provides the ExpirationLocal by resolving a LocalCreator from its provider and letting
 * DataSourceModule build the ExpirationLocal from it on each request.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.expiration.ExpirationLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideExpirationLocalFactory implements Factory<ExpirationLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideExpirationLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public ExpirationLocal get() {
    // The result is not cached here; every call goes back through the provider and the module.
    return provideExpirationLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideExpirationLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    // Stores its arguments only; the LocalCreator is not requested until get runs.
    return new DataSourceModule_ProvideExpirationLocalFactory(module, lcProvider);
  }

  public static ExpirationLocal provideExpirationLocal(DataSourceModule instance, LocalCreator lc) {
    // Raises a NullPointerException if the module returns null, so callers never receive a null.
    return Preconditions.checkNotNullFromProvides(instance.provideExpirationLocal(lc));
  }
}
