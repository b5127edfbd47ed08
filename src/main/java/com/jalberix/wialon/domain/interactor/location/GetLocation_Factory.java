/*
 * Creates GetLocation instances for Dagger from a stored location repository provider. get
 * resolves the provider and delegates to newInstance, which callers can use directly when they
 * already have a repository.
 */
package com.jalberix.wialon.domain.interactor.location;

import com.jalberix.wialon.domain.repository.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLocation_Factory implements Factory<GetLocation> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  public GetLocation_Factory(Provider<LocationRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public GetLocation get() {
    // Nothing is memoised, so two calls give two separate interactors.
    return newInstance(locationRepositoryProvider.get());
  }

  public static GetLocation_Factory create(
      Provider<LocationRepository> locationRepositoryProvider) {
    return new GetLocation_Factory(locationRepositoryProvider);
  }

  public static GetLocation newInstance(LocationRepository locationRepository) {
    return new GetLocation(locationRepository);
  }
}
