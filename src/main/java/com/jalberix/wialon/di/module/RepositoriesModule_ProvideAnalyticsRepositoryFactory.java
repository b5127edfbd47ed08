/*
 * Builds an AnalyticsRepository for Dagger from three dependencies: an Android Context, the local
 * session store and the local app settings. The constructor keeps one Provider for each
 * dependency. get() resolves all three in that order and passes them to the module's provider
 * method, whose result must be non-null. The static provide method gives the same result for
 * callers that already hold resolved objects.
 */
package com.jalberix.wialon.di.module;

import android.content.Context;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.repository.AnalyticsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAnalyticsRepositoryFactory implements Factory<AnalyticsRepository> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  public RepositoriesModule_ProvideAnalyticsRepositoryFactory(RepositoriesModule module,
      Provider<Context> contextProvider, Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
  }

  @Override
  public AnalyticsRepository get() {
    // Each Provider is called once per get(), from left to right. So a Provider with side effects
    // runs once for every repository built, and a throwing Context Provider stops the call before
    // the session and settings stores are fetched.
    return provideAnalyticsRepository(module, contextProvider.get(), sessionLocalProvider.get(), appSettingsLocalProvider.get());
  }

  public static RepositoriesModule_ProvideAnalyticsRepositoryFactory create(RepositoriesModule module,
      Provider<Context> contextProvider, Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider) {
    return new RepositoriesModule_ProvideAnalyticsRepositoryFactory(module, contextProvider, sessionLocalProvider, appSettingsLocalProvider);
  }

  public static AnalyticsRepository provideAnalyticsRepository(RepositoriesModule instance,
      Context context, SessionLocal sessionLocal, AppSettingsLocal appSettingsLocal) {
    // The arguments reach the module in the same order as its parameters. A null repository from
    // the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsRepository(context, sessionLocal, appSettingsLocal));
  }
}
