/*
 * Supplies a HistoryRepository built from an events remote, a history remote, item local storage,
 * the session and app settings, all resolved through Providers. Unlike several neighbouring
 * factories it takes no EventObservable. Each get() resolves the five Providers and routes them
 * through the static provideHistoryRepository, which calls the module and null-checks the result.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.data.repository.history.HistoryRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.repository.HistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideHistoryRepositoryFactory implements Factory<HistoryRepository> {
  /**
   * Module whose provideHistoryRepository method constructs the repository.
   */
  private final RepositoriesModule module;

  private final Provider<EventsRemote> eventsRemoteProvider;

  private final Provider<HistoryRemote> historyRemoteProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<SessionLocal> sessionProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  /**
   * Constructor only stores references, so a missing binding surfaces at graph construction or on
   * the first get(), not here.
   */
  public RepositoriesModule_ProvideHistoryRepositoryFactory(RepositoriesModule module,
      Provider<EventsRemote> eventsRemoteProvider, Provider<HistoryRemote> historyRemoteProvider,
      Provider<ItemLocal> itemLocalProvider, Provider<SessionLocal> sessionProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider) {
    this.module = module;
    this.eventsRemoteProvider = eventsRemoteProvider;
    this.historyRemoteProvider = historyRemoteProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.sessionProvider = sessionProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
  }

  @Override
  public HistoryRepository get() {
    // Resolves the events remote, history remote, item local, session and app settings Providers
    // in that order, every time get() runs.
    return provideHistoryRepository(module, eventsRemoteProvider.get(), historyRemoteProvider.get(), itemLocalProvider.get(), sessionProvider.get(), appSettingsLocalProvider.get());
  }

  public static RepositoriesModule_ProvideHistoryRepositoryFactory create(
      RepositoriesModule module, Provider<EventsRemote> eventsRemoteProvider,
      Provider<HistoryRemote> historyRemoteProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider) {
    return new RepositoriesModule_ProvideHistoryRepositoryFactory(module, eventsRemoteProvider, historyRemoteProvider, itemLocalProvider, sessionProvider, appSettingsLocalProvider);
  }

  public static HistoryRepository provideHistoryRepository(RepositoriesModule instance,
      EventsRemote eventsRemote, HistoryRemote historyRemote, ItemLocal itemLocal,
      SessionLocal sessionLocal, AppSettingsLocal appSettingsLocal) {
    // NullPointerException is thrown when the module returns null; this static form also serves
    // callers that already hold resolved dependencies.
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryRepository(eventsRemote, historyRemote, itemLocal, sessionLocal, appSettingsLocal));
  }
}
