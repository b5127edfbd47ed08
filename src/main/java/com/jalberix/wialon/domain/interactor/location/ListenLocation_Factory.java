/*
 * Creates ListenLocation instances for Dagger, drawing the location repository from the provider
 * fixed at construction. get resolves it on demand and passes it to newInstance, the same path
 * direct callers use.
 */
package com.jalberix.wialon.domain.interactor.location;

import com.jalberix.wialon.domain.repository.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenLocation_Factory implements Factory<ListenLocation> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  public ListenLocation_Factory(Provider<LocationRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public ListenLocation get() {
    // Resolution happens here on each call, never in the constructor, so building the factory does
    // not touch the repository.
    return newInstance(locationRepositoryProvider.get());
  }

  public static ListenLocation_Factory create(
      Provider<LocationRepository> locationRepositoryProvider) {
    return new ListenLocation_Factory(locationRepositoryProvider);
  }

  public static ListenLocation newInstance(LocationRepository locationRepository) {
    return new ListenLocation(locationRepository);
  }
}
