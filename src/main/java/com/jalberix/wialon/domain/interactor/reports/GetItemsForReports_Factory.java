/*
 * Builds GetItemsForReports from two dependencies, an ItemRepository and a GeoFenceRepository,
 * each held as its own provider. get() resolves both and passes them to newInstance, which calls
 * the two-argument constructor.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetItemsForReports_Factory implements Factory<GetItemsForReports> {
  private final Provider<ItemRepository> repositoryProvider;

  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public GetItemsForReports_Factory(Provider<ItemRepository> repositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
  }

  @Override
  public GetItemsForReports get() {
    // Java evaluates arguments left to right, so the item repository provider is resolved before
    // the geofence one. If the first lookup throws, the second is never attempted.
    return newInstance(repositoryProvider.get(), geoFenceRepositoryProvider.get());
  }

  public static GetItemsForReports_Factory create(Provider<ItemRepository> repositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    return new GetItemsForReports_Factory(repositoryProvider, geoFenceRepositoryProvider);
  }

  /**
   * Argument order must match the GetItemsForReports constructor: item repository first, geofence
   * repository second. Both are distinct types, so a swap would not compile.
   */
  public static GetItemsForReports newInstance(ItemRepository repository,
      GeoFenceRepository geoFenceRepository) {
    return new GetItemsForReports(repository, geoFenceRepository);
  }
}
