/*
 * Supplies a ReportsRepository from seven dependencies: reports remote and local sources, session,
 * geofence, batch and item remotes, and an event observable. Construction only records the module
 * and the providers. Each get() resolves all seven providers and hands the values to the static
 * provideReportsRepository. That method delegates to the module and throws if the module yields
 * null. The factory holds no built repository, so repeated get() calls construct again through the
 * module.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.data.repository.reports.ReportsRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideReportsRepositoryFactory implements Factory<ReportsRepository> {
  private final RepositoriesModule module;

  private final Provider<ReportsRemote> remoteProvider;

  private final Provider<ReportsLocal> localProvider;

  private final Provider<SessionLocal> sessionProvider;

  private final Provider<GeoFenceRemote> geoFenceRemoteProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  /**
   * Kept as a Provider rather than an instance, so the observable is fetched at get() time, not
   * when the factory is wired.
   */
  private final Provider<EventObservable> observableProvider;

  /**
   * Assignment only. A provider that fails would fail later, inside get(), not here.
   */
  public RepositoriesModule_ProvideReportsRepositoryFactory(RepositoriesModule module,
      Provider<ReportsRemote> remoteProvider, Provider<ReportsLocal> localProvider,
      Provider<SessionLocal> sessionProvider, Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider, Provider<ItemRemote> itemRemoteProvider,
      Provider<EventObservable> observableProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.localProvider = localProvider;
    this.sessionProvider = sessionProvider;
    this.geoFenceRemoteProvider = geoFenceRemoteProvider;
    this.batchRemoteProvider = batchRemoteProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.observableProvider = observableProvider;
  }

  @Override
  public ReportsRepository get() {
    // Providers are queried in argument order, from remoteProvider to observableProvider, once
    // each per call. The position of each value must match the module method's parameter order:
    // local before session, geofence before batch before item.
    return provideReportsRepository(
        module,
        remoteProvider.get(),
        localProvider.get(),
        sessionProvider.get(),
        geoFenceRemoteProvider.get(),
        batchRemoteProvider.get(),
        itemRemoteProvider.get(),
        observableProvider.get());
  }

  /**
   * Equivalent to the public constructor and kept as the static creation entry point.
   */
  public static RepositoriesModule_ProvideReportsRepositoryFactory create(RepositoriesModule module,
      Provider<ReportsRemote> remoteProvider, Provider<ReportsLocal> localProvider,
      Provider<SessionLocal> sessionProvider, Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider, Provider<ItemRemote> itemRemoteProvider,
      Provider<EventObservable> observableProvider) {
    return new RepositoriesModule_ProvideReportsRepositoryFactory(
        module,
        remoteProvider,
        localProvider,
        sessionProvider,
        geoFenceRemoteProvider,
        batchRemoteProvider,
        itemRemoteProvider,
        observableProvider);
  }

  /**
   * Lets a caller with resolved instances bypass the providers entirely while keeping the same
   * null check.
   */
  public static ReportsRepository provideReportsRepository(RepositoriesModule instance,
      ReportsRemote remote, ReportsLocal local, SessionLocal session,
      GeoFenceRemote geoFenceRemote, BatchRemote batchRemote, ItemRemote itemRemote,
      EventObservable observable) {
    // A null return from the module method raises a NullPointerException here instead of
    // propagating into the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideReportsRepository(remote, local, session, geoFenceRemote, batchRemote, itemRemote, observable));
  }
}
