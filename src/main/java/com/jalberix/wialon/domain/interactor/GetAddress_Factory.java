/*
 * Builds GetAddress objects, which depend on four repositories: GisRepository, GeoFenceRepository,
 * ItemRepository and SessionRepository. Each is held as its own provider, and get() resolves all
 * four in that fixed order before passing them to newInstance, which hands them on to the
 * constructor. create, the constructor and newInstance all take their arguments in the same order,
 * so any change to the GetAddress constructor must be made in all three.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.GisRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAddress_Factory implements Factory<GetAddress> {
  private final Provider<GisRepository> gisRepositoryProvider;

  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetAddress_Factory(Provider<GisRepository> gisRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.gisRepositoryProvider = gisRepositoryProvider;
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetAddress get() {
    // Java evaluates the arguments left to right. If any provider throws, the call stops before
    // GetAddress is constructed and the later providers are not asked.
    return newInstance(gisRepositoryProvider.get(), geoFenceRepositoryProvider.get(), itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetAddress_Factory create(Provider<GisRepository> gisRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    // Resolves nothing; it only stores the four providers.
    return new GetAddress_Factory(gisRepositoryProvider, geoFenceRepositoryProvider, itemRepositoryProvider, sessionRepositoryProvider);
  }

  public static GetAddress newInstance(GisRepository gisRepository,
      GeoFenceRepository geoFenceRepository, ItemRepository itemRepository,
      SessionRepository sessionRepository) {
    return new GetAddress(gisRepository, geoFenceRepository, itemRepository, sessionRepository);
  }
}
