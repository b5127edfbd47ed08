/*
 * Supplies AppSettingsLocal by passing the LocalCreator from lcProvider to the module's
 * provideappSettingsLocal, whose spelling this class calls exactly as written, so renaming it in
 * the module means changing it here too. get() forwards to the static method, the one place the
 * result is null-checked.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AppSettingsLocal from DataSourceModule using a LocalCreator.
 */
public final class DataSourceModule_ProvideappSettingsLocalFactory implements Factory<AppSettingsLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideappSettingsLocalFactory(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public AppSettingsLocal get() {
    return provideappSettingsLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideappSettingsLocalFactory create(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideappSettingsLocalFactory(module, lcProvider);
  }

  public static AppSettingsLocal provideappSettingsLocal(DataSourceModule instance, LocalCreator lc) {
    // checkNotNullFromProvides returns the value, or throws NullPointerException if the module
    // returned null.
    return Preconditions.checkNotNullFromProvides(instance.provideappSettingsLocal(lc));
  }
}
