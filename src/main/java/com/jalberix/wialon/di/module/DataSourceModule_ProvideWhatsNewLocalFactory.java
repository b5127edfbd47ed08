/*
 * Supplies WhatsNewLocal by asking the module's provideWhatsNewLocal with the LocalCreator that
 * lcProvider returns. get() only fetches that creator and forwards to the static method, which
 * holds the null check.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies WhatsNewLocal from DataSourceModule using a LocalCreator.
 */
public final class DataSourceModule_ProvideWhatsNewLocalFactory implements Factory<WhatsNewLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideWhatsNewLocalFactory(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public WhatsNewLocal get() {
    return provideWhatsNewLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideWhatsNewLocalFactory create(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideWhatsNewLocalFactory(module, lcProvider);
  }

  public static WhatsNewLocal provideWhatsNewLocal(DataSourceModule instance, LocalCreator lc) {
    // Throws NullPointerException when the module returns null, so this binding never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideWhatsNewLocal(lc));
  }
}
