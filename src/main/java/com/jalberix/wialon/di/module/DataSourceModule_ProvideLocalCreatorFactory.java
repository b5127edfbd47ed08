/*
 * Supplies the LocalCreator, the type that the *Local factories in this package take through their
 * lcProvider, by passing a Context to the module's provideLocalCreator. get() fetches the Context
 * each time and forwards to the static method.
 */
package com.jalberix.wialon.di.module;

import android.content.Context;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the LocalCreator from DataSourceModule using a Context.
 */
public final class DataSourceModule_ProvideLocalCreatorFactory implements Factory<LocalCreator> {
  private final DataSourceModule module;

  private final Provider<Context> contextProvider;

  public DataSourceModule_ProvideLocalCreatorFactory(DataSourceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalCreator get() {
    return provideLocalCreator(module, contextProvider.get());
  }

  public static DataSourceModule_ProvideLocalCreatorFactory create(DataSourceModule module, Provider<Context> contextProvider) {
    return new DataSourceModule_ProvideLocalCreatorFactory(module, contextProvider);
  }

  public static LocalCreator provideLocalCreator(DataSourceModule instance, Context context) {
    // A null from the module throws NullPointerException here instead of being handed on to the
    // factories that need a LocalCreator.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalCreator(context));
  }
}
