/*
 * Produces GetDashboardGeoFences interactors for Dagger from five providers covering the geofence,
 * item, session, command and reports repositories. Construction only stores the providers. Each
 * get() call fetches one value from every provider and passes them through newInstance to the
 * interactor's constructor, returning a new object each time.
 */
package com.jalberix.wialon.domain.interactor.dashboard;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetDashboardGeoFences_Factory implements Factory<GetDashboardGeoFences> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  /**
   * Despite the name, this field supplies a SessionRepository, the third dependency in every
   * signature here.
   */
  private final Provider<SessionRepository> sessionProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public GetDashboardGeoFences_Factory(Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public GetDashboardGeoFences get() {
    // The order geofence, item, session, command, reports differs from the connection-state and
    // motion-type factories, which start with the item repository. Since all five types are
    // distinct, a mismatched order fails to compile rather than misrouting a dependency.
    return newInstance(geoFenceRepositoryProvider.get(), itemRepositoryProvider.get(), sessionProvider.get(), commandRepositoryProvider.get(), reportsRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same five providers in the same order.
   */
  public static GetDashboardGeoFences_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new GetDashboardGeoFences_Factory(geoFenceRepositoryProvider, itemRepositoryProvider, sessionProvider, commandRepositoryProvider, reportsRepositoryProvider);
  }

  /**
   * Builds the interactor straight from five repositories already in hand, bypassing the
   * providers.
   */
  public static GetDashboardGeoFences newInstance(GeoFenceRepository geoFenceRepository,
      ItemRepository itemRepository, SessionRepository sessionRepository,
      CommandRepository commandRepository, ReportsRepository reportsRepository) {
    return new GetDashboardGeoFences(geoFenceRepository, itemRepository, sessionRepository, commandRepository, reportsRepository);
  }
}
