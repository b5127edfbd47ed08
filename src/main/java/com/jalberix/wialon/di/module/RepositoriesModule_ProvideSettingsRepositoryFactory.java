/*
 * Supplies a SettingsRepository built from an Android Context, local session and app settings, an
 * event observable and a batch remote. The factory stores the module and five providers at
 * construction and resolves them only when get() is called. get() forwards the resolved values to
 * the static provideSettingsRepository, which invokes the module method and throws if it returns
 * null. No instance is kept, so each get() produces whatever the module method returns on that
 * call.
 */
package com.jalberix.wialon.di.module;

import android.content.Context;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
  private final RepositoriesModule module;

  /**
   * Context arrives through a provider like the other dependencies, so it is obtained from the
   * graph on each get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<EventObservable> observableProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  public RepositoriesModule_ProvideSettingsRepositoryFactory(RepositoriesModule module,
      Provider<Context> contextProvider, Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<EventObservable> observableProvider, Provider<BatchRemote> batchRemoteProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.observableProvider = observableProvider;
    this.batchRemoteProvider = batchRemoteProvider;
  }

  @Override
  public SettingsRepository get() {
    // Arguments are resolved left to right, so contextProvider is queried first and
    // batchRemoteProvider last. Their order must match provideSettingsRepository's parameters.
    return provideSettingsRepository(
        module,
        contextProvider.get(),
        sessionLocalProvider.get(),
        appSettingsLocalProvider.get(),
        observableProvider.get(),
        batchRemoteProvider.get());
  }

  /**
   * Static counterpart of the constructor; it stores the same six references.
   */
  public static RepositoriesModule_ProvideSettingsRepositoryFactory create(
      RepositoriesModule module, Provider<Context> contextProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<EventObservable> observableProvider, Provider<BatchRemote> batchRemoteProvider) {
    return new RepositoriesModule_ProvideSettingsRepositoryFactory(
        module,
        contextProvider,
        sessionLocalProvider,
        appSettingsLocalProvider,
        observableProvider,
        batchRemoteProvider);
  }

  public static SettingsRepository provideSettingsRepository(RepositoriesModule instance,
      Context context, SessionLocal sessionLocal, AppSettingsLocal appSettingsLocal,
      EventObservable observable, BatchRemote batchRemote) {
    // checkNotNullFromProvides turns a null from the module method into an immediate
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsRepository(context, sessionLocal, appSettingsLocal, observable, batchRemote));
  }
}
