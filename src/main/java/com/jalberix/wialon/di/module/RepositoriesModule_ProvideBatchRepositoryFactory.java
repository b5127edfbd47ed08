/*
 * Produces a BatchRepository for Dagger from eleven collaborators. These are the batch, item,
 * session and notification remotes; the item, session, app settings, user messages and geofence
 * local stores; the EventObservable; and an AnalyticsRepository. The constructor stores one
 * Provider for each. get() resolves them in declaration order and passes them to the module's
 * provider method, and a null result is rejected with NullPointerException. Unlike the other
 * repository factories shown, one dependency is itself a repository, so building a batch
 * repository can trigger the construction of another.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.BatchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideBatchRepositoryFactory implements Factory<BatchRepository> {
  private final RepositoriesModule module;

  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<SessionRemote> sessionRemoteProvider;

  private final Provider<UserMessagesLocal> userMessagesLocalProvider;

  private final Provider<NotificationRemote> notificationRemoteProvider;

  private final Provider<GeoFenceLocal> geoFenceLocalProvider;

  /**
   * EventObservable is the type that the event module's observable factory supplies. That factory
   * builds it from an EventFactory, so resolving it may construct that chain first.
   */
  private final Provider<EventObservable> eventObservableProvider;

  /**
   * If this Provider is the analytics factory from this package, each get() here first resolves a
   * Context, a SessionLocal and an AppSettingsLocal and calls that module method. Only then is the
   * batch repository built.
   */
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  /**
   * Each Provider type argument is distinct, so the twelve-argument order cannot cross two
   * dependencies without a type error. Keep it that way when adding one.
   */
  public RepositoriesModule_ProvideBatchRepositoryFactory(RepositoriesModule module,
      Provider<BatchRemote> batchRemoteProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider, Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<NotificationRemote> notificationRemoteProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.module = module;
    this.batchRemoteProvider = batchRemoteProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.sessionRemoteProvider = sessionRemoteProvider;
    this.userMessagesLocalProvider = userMessagesLocalProvider;
    this.notificationRemoteProvider = notificationRemoteProvider;
    this.geoFenceLocalProvider = geoFenceLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public BatchRepository get() {
    // The Providers are resolved left to right, from batchRemote through analyticsRepository,
    // exactly once each. A throw from any of them aborts the call before the module runs, and
    // nothing is cached between calls.
    return provideBatchRepository(module, batchRemoteProvider.get(), itemLocalProvider.get(), itemRemoteProvider.get(), sessionLocalProvider.get(), appSettingsLocalProvider.get(), sessionRemoteProvider.get(), userMessagesLocalProvider.get(), notificationRemoteProvider.get(), geoFenceLocalProvider.get(), eventObservableProvider.get(), analyticsRepositoryProvider.get());
  }

  public static RepositoriesModule_ProvideBatchRepositoryFactory create(RepositoriesModule module,
      Provider<BatchRemote> batchRemoteProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider, Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<NotificationRemote> notificationRemoteProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    // Forwards its arguments unchanged and in constructor order.
    return new RepositoriesModule_ProvideBatchRepositoryFactory(module, batchRemoteProvider, itemLocalProvider, itemRemoteProvider, sessionLocalProvider, appSettingsLocalProvider, sessionRemoteProvider, userMessagesLocalProvider, notificationRemoteProvider, geoFenceLocalProvider, eventObservableProvider, analyticsRepositoryProvider);
  }

  public static BatchRepository provideBatchRepository(RepositoriesModule instance,
      BatchRemote batchRemote, ItemLocal itemLocal, ItemRemote itemRemote,
      SessionLocal sessionLocal, AppSettingsLocal appSettingsLocal, SessionRemote sessionRemote,
      UserMessagesLocal userMessagesLocal, NotificationRemote notificationRemote,
      GeoFenceLocal geoFenceLocal, EventObservable eventObservable,
      AnalyticsRepository analyticsRepository) {
    // Lets a caller that already holds all eleven objects skip the Provider layer. The same null
    // check on the module result still applies.
    return Preconditions.checkNotNullFromProvides(instance.provideBatchRepository(batchRemote, itemLocal, itemRemote, sessionLocal, appSettingsLocal, sessionRemote, userMessagesLocal, notificationRemote, geoFenceLocal, eventObservable, analyticsRepository));
  }
}
