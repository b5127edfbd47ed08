/*
 * Builds the ItemLocal binding by passing a LocalCreator, fetched from lcProvider on each request,
 * to the module's provideItemLocal. Both get() and the static provideItemLocal end in that one
 * module call.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ItemLocal from DataSourceModule using a LocalCreator.
 */
public final class DataSourceModule_ProvideItemLocalFactory implements Factory<ItemLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideItemLocalFactory(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public ItemLocal get() {
    return provideItemLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideItemLocalFactory create(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideItemLocalFactory(module, lcProvider);
  }

  public static ItemLocal provideItemLocal(DataSourceModule instance, LocalCreator lc) {
    // checkNotNullFromProvides hands the value back unchanged, or throws NullPointerException when
    // the module returns null, so a null never reaches an ItemLocal user.
    return Preconditions.checkNotNullFromProvides(instance.provideItemLocal(lc));
  }
}
