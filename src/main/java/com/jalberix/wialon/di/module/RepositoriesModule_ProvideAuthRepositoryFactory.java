/*
 * Assembles a SessionRepository through the module method provideAuthRepository from eleven
 * collaborators. They are the session, item, geofence, GIS, reports and app settings stores; the
 * remote session, item and geofence services; the EventObservable; and an Android Context. Each
 * collaborator arrives as a Provider stored at construction. get() resolves them all in one fixed
 * order, hands them to the module, and then rejects a null result. create() and the static provide
 * method let a caller build the factory, or call the module with objects it has already resolved,
 * without going through get().
 */
package com.jalberix.wialon.di.module;

import android.content.Context;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAuthRepositoryFactory implements Factory<SessionRepository> {
  private final RepositoriesModule module;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<SessionRemote> sessionRemoteProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<GisLocal> gisLocalProvider;

  private final Provider<GeoFenceLocal> geoFenceLocalProvider;

  private final Provider<ReportsLocal> reportsLocalProvider;

  /**
   * EventObservable is the only domain-layer type among these dependencies. The rest are
   * data-layer stores or remote services, plus the Android Context.
   */
  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<GeoFenceRemote> geoFenceRemoteProvider;

  private final Provider<Context> contextProvider;

  /**
   * Every Provider parameter here has a distinct type argument, so two dependencies cannot be
   * silently crossed by their order. Adding a second Provider of an existing type would remove
   * that guard.
   */
  public RepositoriesModule_ProvideAuthRepositoryFactory(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider, Provider<SessionRemote> sessionRemoteProvider,
      Provider<ItemRemote> itemRemoteProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider, Provider<GisLocal> gisLocalProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider, Provider<ReportsLocal> reportsLocalProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.sessionLocalProvider = sessionLocalProvider;
    this.sessionRemoteProvider = sessionRemoteProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.gisLocalProvider = gisLocalProvider;
    this.geoFenceLocalProvider = geoFenceLocalProvider;
    this.reportsLocalProvider = reportsLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.geoFenceRemoteProvider = geoFenceRemoteProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionRepository get() {
    // All eleven Providers are called on each get(), from left to right, before the module runs.
    // If any of them throws, no repository is built and the later Providers are never reached.
    // Results are not cached, so two calls mean two module invocations.
    return provideAuthRepository(module, sessionLocalProvider.get(), sessionRemoteProvider.get(), itemRemoteProvider.get(), itemLocalProvider.get(), appSettingsLocalProvider.get(), gisLocalProvider.get(), geoFenceLocalProvider.get(), reportsLocalProvider.get(), eventObservableProvider.get(), geoFenceRemoteProvider.get(), contextProvider.get());
  }

  public static RepositoriesModule_ProvideAuthRepositoryFactory create(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider, Provider<SessionRemote> sessionRemoteProvider,
      Provider<ItemRemote> itemRemoteProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider, Provider<GisLocal> gisLocalProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider, Provider<ReportsLocal> reportsLocalProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider, Provider<Context> contextProvider) {
    // Takes the same arguments in the same order as the constructor and forwards them unchanged.
    return new RepositoriesModule_ProvideAuthRepositoryFactory(module, sessionLocalProvider, sessionRemoteProvider, itemRemoteProvider, itemLocalProvider, appSettingsLocalProvider, gisLocalProvider, geoFenceLocalProvider, reportsLocalProvider, eventObservableProvider, geoFenceRemoteProvider, contextProvider);
  }

  public static SessionRepository provideAuthRepository(RepositoriesModule instance,
      SessionLocal sessionLocal, SessionRemote sessionRemote, ItemRemote itemRemote,
      ItemLocal itemLocal, AppSettingsLocal appSettingsLocal, GisLocal gisLocal,
      GeoFenceLocal geoFenceLocal, ReportsLocal reportsLocal, EventObservable eventObservable,
      GeoFenceRemote geoFenceRemote, Context context) {
    // Usable without a factory when all eleven objects are already resolved. The arguments pass to
    // the module in the same order, and a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthRepository(sessionLocal, sessionRemote, itemRemote, itemLocal, appSettingsLocal, gisLocal, geoFenceLocal, reportsLocal, eventObservable, geoFenceRemote, context));
  }
}
