/*
 * Supplies an ItemStateRepository, which has the widest set of inputs in this package: a
 * PeriodicWorker, session local and remote, user messages, app settings, item local and remote,
 * batch remote, an event observable, geofence local and remote, and an AnalyticsRepository. The
 * constructor and create store the module and twelve Providers. Each get() resolves all twelve and
 * forwards them through the static provideItemState, which invokes
 * RepositoriesModule.provideItemState and rejects a null result. Because AnalyticsRepository is
 * itself a repository, the graph must be able to build it before this one, and any cycle back to
 * ItemStateRepository would prevent construction.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.data.updater.PeriodicWorker;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.ItemStateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideItemStateFactory implements Factory<ItemStateRepository> {
  /**
   * Module whose provideItemState method assembles the repository from the twelve resolved
   * dependencies.
   */
  private final RepositoriesModule module;

  /**
   * Supplies the PeriodicWorker passed first to the module method.
   */
  private final Provider<PeriodicWorker> workerProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<UserMessagesLocal> userMessagesLocalProvider;

  private final Provider<SessionRemote> sessionRemoteProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<GeoFenceLocal> geoFenceLocalProvider;

  private final Provider<GeoFenceRemote> geoFenceRemoteProvider;

  /**
   * Another repository taken as a dependency; resolving it can trigger building its own inputs
   * first.
   */
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  /**
   * The parameter order defines the argument order used by create and get(); since every type
   * differs, a reordered call fails to compile rather than silently mixing dependencies.
   */
  public RepositoriesModule_ProvideItemStateFactory(RepositoriesModule module,
      Provider<PeriodicWorker> workerProvider, Provider<SessionLocal> sessionLocalProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider, Provider<BatchRemote> batchRemoteProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.module = module;
    this.workerProvider = workerProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.userMessagesLocalProvider = userMessagesLocalProvider;
    this.sessionRemoteProvider = sessionRemoteProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.batchRemoteProvider = batchRemoteProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.geoFenceLocalProvider = geoFenceLocalProvider;
    this.geoFenceRemoteProvider = geoFenceRemoteProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public ItemStateRepository get() {
    // Resolves all twelve Providers left to right in field order on every call, so side effects of
    // building any dependency happen in that order before the module method runs.
    return provideItemState(module, workerProvider.get(), sessionLocalProvider.get(), userMessagesLocalProvider.get(), sessionRemoteProvider.get(), appSettingsLocalProvider.get(), itemLocalProvider.get(), itemRemoteProvider.get(), batchRemoteProvider.get(), eventObservableProvider.get(), geoFenceLocalProvider.get(), geoFenceRemoteProvider.get(), analyticsRepositoryProvider.get());
  }

  public static RepositoriesModule_ProvideItemStateFactory create(RepositoriesModule module,
      Provider<PeriodicWorker> workerProvider, Provider<SessionLocal> sessionLocalProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider, Provider<BatchRemote> batchRemoteProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    // Convenience form with the same parameters and order as the constructor.
    return new RepositoriesModule_ProvideItemStateFactory(module, workerProvider, sessionLocalProvider, userMessagesLocalProvider, sessionRemoteProvider, appSettingsLocalProvider, itemLocalProvider, itemRemoteProvider, batchRemoteProvider, eventObservableProvider, geoFenceLocalProvider, geoFenceRemoteProvider, analyticsRepositoryProvider);
  }

  public static ItemStateRepository provideItemState(RepositoriesModule instance, PeriodicWorker worker,
      SessionLocal sessionLocal, UserMessagesLocal userMessagesLocal,
      SessionRemote sessionRemote, AppSettingsLocal appSettingsLocal, ItemLocal itemLocal,
      ItemRemote itemRemote, BatchRemote batchRemote, EventObservable eventObservable,
      GeoFenceLocal geoFenceLocal, GeoFenceRemote geoFenceRemote,
      AnalyticsRepository analyticsRepository) {
    // NullPointerException is thrown if the module returns null; callers holding all twelve
    // dependencies already can build the repository through this method alone.
    return Preconditions.checkNotNullFromProvides(instance.provideItemState(worker, sessionLocal, userMessagesLocal, sessionRemote, appSettingsLocal, itemLocal, itemRemote, batchRemote, eventObservable, geoFenceLocal, geoFenceRemote, analyticsRepository));
  }
}
