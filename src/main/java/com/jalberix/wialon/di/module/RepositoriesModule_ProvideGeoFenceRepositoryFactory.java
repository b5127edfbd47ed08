/*
 * Supplies a GeoFenceRepository by resolving four Providers (session, event observable, geofence
 * remote, geofence local) and handing them to RepositoriesModule.provideGeoFenceRepository. Each
 * get() repeats that resolution, and the static provideGeoFenceRepository is the single path
 * through which the module is called and its result null-checked.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideGeoFenceRepositoryFactory implements Factory<GeoFenceRepository> {
  /**
   * Module instance that owns the provideGeoFenceRepository method invoked on each get().
   */
  private final RepositoriesModule module;

  private final Provider<SessionLocal> sessionProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<GeoFenceRemote> geoFenceRemoteProvider;

  private final Provider<GeoFenceLocal> geoFenceLocalProvider;

  /**
   * Parameters run session, event observable, remote, local; create takes the same order, and
   * get() forwards resolved values in the order the module method declares them.
   */
  public RepositoriesModule_ProvideGeoFenceRepositoryFactory(RepositoriesModule module,
      Provider<SessionLocal> sessionProvider, Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.geoFenceRemoteProvider = geoFenceRemoteProvider;
    this.geoFenceLocalProvider = geoFenceLocalProvider;
  }

  @Override
  public GeoFenceRepository get() {
    // No state survives between calls, so each get() re-resolves all four Providers before
    // building.
    return provideGeoFenceRepository(module, sessionProvider.get(), eventObservableProvider.get(), geoFenceRemoteProvider.get(), geoFenceLocalProvider.get());
  }

  public static RepositoriesModule_ProvideGeoFenceRepositoryFactory create(
      RepositoriesModule module, Provider<SessionLocal> sessionProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider) {
    return new RepositoriesModule_ProvideGeoFenceRepositoryFactory(module, sessionProvider, eventObservableProvider, geoFenceRemoteProvider, geoFenceLocalProvider);
  }

  public static GeoFenceRepository provideGeoFenceRepository(RepositoriesModule instance,
      SessionLocal session, EventObservable eventObservable, GeoFenceRemote geoFenceRemote,
      GeoFenceLocal geoFenceLocal) {
    // A null from the module method ends here with NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideGeoFenceRepository(session, eventObservable, geoFenceRemote, geoFenceLocal));
  }
}
