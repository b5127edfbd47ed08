/*
 * Supplies a LocationRepository by resolving a LocationProvider and an event observable and
 * passing them to RepositoriesModule.provideLocationRepository. Each get() resolves both afresh,
 * and the static method null-checks the module's result.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.location.LocationProvider;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.LocationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideLocationRepositoryFactory implements Factory<LocationRepository> {
  private final RepositoriesModule module;

  /**
   * Despite its name this field is a javax.inject Provider wrapping a LocationProvider; calling
   * get() on it yields the LocationProvider instance.
   */
  private final Provider<LocationProvider> locationProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideLocationRepositoryFactory(RepositoriesModule module,
      Provider<LocationProvider> locationProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.locationProvider = locationProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public LocationRepository get() {
    // Both Providers are resolved on every call; this factory keeps no repository between calls.
    return provideLocationRepository(module, locationProvider.get(), eventObservableProvider.get());
  }

  public static RepositoriesModule_ProvideLocationRepositoryFactory create(
      RepositoriesModule module, Provider<LocationProvider> locationProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideLocationRepositoryFactory(module, locationProvider, eventObservableProvider);
  }

  public static LocationRepository provideLocationRepository(RepositoriesModule instance,
      LocationProvider locationProvider, EventObservable eventObservable) {
    // A null from the module is turned into NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationRepository(locationProvider, eventObservable));
  }
}
