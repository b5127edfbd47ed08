/*
 * Supplies a NotificationRepository by pulling six dependencies from their providers and passing
 * them to RepositoriesModule.provideNotificationRepository. The constructor and create() only
 * store the module and the providers, so nothing is resolved until get() runs. Each get() asks
 * every provider for one value and forwards the values to the static
 * provideNotificationRepository, which calls the module method and rejects a null result. The
 * factory caches nothing, so every get() call runs the module method again.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideNotificationRepositoryFactory implements Factory<NotificationRepository> {
  /**
   * Module instance that does the actual construction. It is held for the life of this factory and
   * passed as the receiver on every get().
   */
  private final RepositoriesModule module;

  private final Provider<NotificationRemote> remoteProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<SessionLocal> sessionProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<NotificationLocal> notificationLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Only stores references. No provider is queried here; resolution is deferred to each get()
   * call.
   */
  public RepositoriesModule_ProvideNotificationRepositoryFactory(RepositoriesModule module,
      Provider<NotificationRemote> remoteProvider, Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionProvider, Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.sessionProvider = sessionProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.notificationLocalProvider = notificationLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public NotificationRepository get() {
    // Java evaluates arguments left to right, so remoteProvider is queried first and
    // eventObservableProvider last. Each provider is queried exactly once per get() call.
    return provideNotificationRepository(
        module,
        remoteProvider.get(),
        itemRemoteProvider.get(),
        sessionProvider.get(),
        appSettingsLocalProvider.get(),
        notificationLocalProvider.get(),
        eventObservableProvider.get());
  }

  /**
   * Builds the same object as calling the constructor directly.
   */
  public static RepositoriesModule_ProvideNotificationRepositoryFactory create(
      RepositoriesModule module, Provider<NotificationRemote> remoteProvider,
      Provider<ItemRemote> itemRemoteProvider, Provider<SessionLocal> sessionProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideNotificationRepositoryFactory(
        module,
        remoteProvider,
        itemRemoteProvider,
        sessionProvider,
        appSettingsLocalProvider,
        notificationLocalProvider,
        eventObservableProvider);
  }

  /**
   * Takes already-resolved dependencies, so a caller holding the instances can build the
   * repository without going through providers.
   */
  public static NotificationRepository provideNotificationRepository(RepositoriesModule instance,
      NotificationRemote remote, ItemRemote itemRemote, SessionLocal session,
      AppSettingsLocal appSettingsLocal, NotificationLocal notificationLocal,
      EventObservable eventObservable) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null repository never leaves this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationRepository(remote, itemRemote, session, appSettingsLocal, notificationLocal, eventObservable));
  }
}
