/*
 * Supplies a PeriodicWorker by calling RepositoriesModule.providePeriodicWorker, which takes no
 * dependencies. Both get() and the static providePeriodicWorker go through a null check that
 * throws if the module returns null. Nothing is cached, so every get() call runs the module method
 * again.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.updater.PeriodicWorker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvidePeriodicWorkerFactory implements Factory<PeriodicWorker> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvidePeriodicWorkerFactory(RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public PeriodicWorker get() {
    return providePeriodicWorker(module);
  }

  public static RepositoriesModule_ProvidePeriodicWorkerFactory create(RepositoriesModule module) {
    return new RepositoriesModule_ProvidePeriodicWorkerFactory(module);
  }

  public static PeriodicWorker providePeriodicWorker(RepositoriesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePeriodicWorker());
  }
}
