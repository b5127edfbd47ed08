/*
 * Supplies SessionLocal by asking the module's provideSessionLocal with a LocalCreator from
 * lcProvider. The factory holds only the module and the provider, so each get() builds through the
 * module again.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SessionLocal from DataSourceModule using a LocalCreator.
 */
public final class DataSourceModule_ProvideSessionLocalFactory implements Factory<SessionLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideSessionLocalFactory(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public SessionLocal get() {
    return provideSessionLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideSessionLocalFactory create(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideSessionLocalFactory(module, lcProvider);
  }

  public static SessionLocal provideSessionLocal(DataSourceModule instance, LocalCreator lc) {
    // Throws NullPointerException if the module returns null; otherwise the value passes through
    // untouched.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionLocal(lc));
  }
}
