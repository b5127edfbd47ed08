/*
 * Supplies a WhatsNewRepository by resolving a WhatsNewLocal and handing it to
 * RepositoriesModule.whatsNewRepository. The factory only stores the module and provider until
 * get() is called. The static whatsNewRepository performs the null check on the module's result.
 * Repeated get() calls each produce a fresh result from the module.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal;
import com.jalberix.wialon.domain.repository.WhatsNewRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_WhatsNewRepositoryFactory implements Factory<WhatsNewRepository> {
  private final RepositoriesModule module;

  private final Provider<WhatsNewLocal> whatsNewLocalProvider;

  public RepositoriesModule_WhatsNewRepositoryFactory(RepositoriesModule module,
      Provider<WhatsNewLocal> whatsNewLocalProvider) {
    this.module = module;
    this.whatsNewLocalProvider = whatsNewLocalProvider;
  }

  @Override
  public WhatsNewRepository get() {
    // whatsNewLocalProvider is resolved once per call.
    return whatsNewRepository(module, whatsNewLocalProvider.get());
  }

  public static RepositoriesModule_WhatsNewRepositoryFactory create(RepositoriesModule module,
      Provider<WhatsNewLocal> whatsNewLocalProvider) {
    return new RepositoriesModule_WhatsNewRepositoryFactory(module, whatsNewLocalProvider);
  }

  public static WhatsNewRepository whatsNewRepository(RepositoriesModule instance,
      WhatsNewLocal whatsNewLocal) {
    // Throws a NullPointerException if the module returns null, so callers of get() never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.whatsNewRepository(whatsNewLocal));
  }
}
