/*
 * Supplies an ExpirationInfoRepository to Dagger's object graph by delegating to
 * RepositoriesModule.provideExpirationMessageRepository. The constructor, or the equivalent static
 * create, stores the module and five Providers. Each get() call resolves every Provider and passes
 * the results to the static provideExpirationMessageRepository, which calls the module and rejects
 * a null result. Nothing is cached here, so whether callers share one repository depends on how
 * the graph wraps this factory.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal;
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideExpirationMessageRepositoryFactory implements Factory<ExpirationInfoRepository> {
  /**
   * The module whose provideExpirationMessageRepository builds the repository; it is stored as
   * passed, with no null check in this class.
   */
  private final RepositoriesModule module;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<ExpirationLocal> expirationLocalProvider;

  private final Provider<ExpirationRemote> expirationRemoteProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideExpirationMessageRepositoryFactory(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<ExpirationLocal> expirationLocalProvider,
      Provider<ExpirationRemote> expirationRemoteProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.sessionLocalProvider = sessionLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.expirationLocalProvider = expirationLocalProvider;
    this.expirationRemoteProvider = expirationRemoteProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public ExpirationInfoRepository get() {
    // Java evaluates arguments left to right, so the session, app settings, expiration local,
    // expiration remote and event Providers are resolved in that order on every call, and each may
    // hand back a fresh object.
    return provideExpirationMessageRepository(module, sessionLocalProvider.get(), appSettingsLocalProvider.get(), expirationLocalProvider.get(), expirationRemoteProvider.get(), eventObservableProvider.get());
  }

  public static RepositoriesModule_ProvideExpirationMessageRepositoryFactory create(
      RepositoriesModule module, Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<ExpirationLocal> expirationLocalProvider,
      Provider<ExpirationRemote> expirationRemoteProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideExpirationMessageRepositoryFactory(module, sessionLocalProvider, appSettingsLocalProvider, expirationLocalProvider, expirationRemoteProvider, eventObservableProvider);
  }

  public static ExpirationInfoRepository provideExpirationMessageRepository(
      RepositoriesModule instance, SessionLocal sessionLocal,
      AppSettingsLocal appSettingsLocal, ExpirationLocal expirationLocal,
      ExpirationRemote expirationRemote, EventObservable eventObservable) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // repository never reaches an injection site; code that already holds the five dependencies
    // can call this method directly and skip the Providers.
    return Preconditions.checkNotNullFromProvides(instance.provideExpirationMessageRepository(sessionLocal, appSettingsLocal, expirationLocal, expirationRemote, eventObservable));
  }
}
