/*
 * Supplies a MapLayersRepository straight from RepositoriesModule.provideMapLayersRepository,
 * which needs no other dependencies, so only the module is stored.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.repository.MapLayersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideMapLayersRepositoryFactory implements Factory<MapLayersRepository> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvideMapLayersRepositoryFactory(RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public MapLayersRepository get() {
    return provideMapLayersRepository(module);
  }

  public static RepositoriesModule_ProvideMapLayersRepositoryFactory create(
      RepositoriesModule module) {
    return new RepositoriesModule_ProvideMapLayersRepositoryFactory(module);
  }

  public static MapLayersRepository provideMapLayersRepository(RepositoriesModule instance) {
    // Each get() calls the module again; a null return raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMapLayersRepository());
  }
}
