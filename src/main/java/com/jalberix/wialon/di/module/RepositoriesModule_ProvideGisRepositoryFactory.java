/*
 * Supplies a GisRepository by resolving GIS local, GIS remote, session and event observable
 * Providers and passing them to RepositoriesModule.provideGisRepository. The constructor and
 * create only store references; all work happens in get(), which repeats the resolution on every
 * call.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.data.repository.gis.GisRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.GisRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideGisRepositoryFactory implements Factory<GisRepository> {
  /**
   * Module whose provideGisRepository method builds the repository.
   */
  private final RepositoriesModule module;

  private final Provider<GisLocal> gisLocalProvider;

  private final Provider<GisRemote> gisRemoteProvider;

  private final Provider<SessionLocal> sessionProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * The order here is local, remote, session, events, unlike the geofence factory's session-first
   * order, so argument lists cannot be copied between these factories unchanged.
   */
  public RepositoriesModule_ProvideGisRepositoryFactory(RepositoriesModule module,
      Provider<GisLocal> gisLocalProvider, Provider<GisRemote> gisRemoteProvider,
      Provider<SessionLocal> sessionProvider, Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.gisLocalProvider = gisLocalProvider;
    this.gisRemoteProvider = gisRemoteProvider;
    this.sessionProvider = sessionProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public GisRepository get() {
    // All four Providers are resolved afresh on each call; the factory holds no built repository.
    return provideGisRepository(module, gisLocalProvider.get(), gisRemoteProvider.get(), sessionProvider.get(), eventObservableProvider.get());
  }

  public static RepositoriesModule_ProvideGisRepositoryFactory create(RepositoriesModule module,
      Provider<GisLocal> gisLocalProvider, Provider<GisRemote> gisRemoteProvider,
      Provider<SessionLocal> sessionProvider, Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideGisRepositoryFactory(module, gisLocalProvider, gisRemoteProvider, sessionProvider, eventObservableProvider);
  }

  public static GisRepository provideGisRepository(RepositoriesModule instance, GisLocal gisLocal,
      GisRemote gisRemote, SessionLocal sessionLocal, EventObservable eventObservable) {
    // Throws NullPointerException if the module hands back null, keeping a null repository out of
    // the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideGisRepository(gisLocal, gisRemote, sessionLocal, eventObservable));
  }
}
