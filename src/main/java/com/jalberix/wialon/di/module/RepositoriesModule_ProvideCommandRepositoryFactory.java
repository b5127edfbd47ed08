/*
 * Provides a CommandRepository to Dagger from a remote command source, a local command store and
 * the local session store. The three Providers are fixed in the constructor. get() resolves them
 * in that order and passes them to the module's provider method, whose non-null result is
 * returned.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.command.CommandLocal;
import com.jalberix.wialon.data.repository.command.CommandRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.repository.CommandRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideCommandRepositoryFactory implements Factory<CommandRepository> {
  private final RepositoriesModule module;

  /**
   * remoteProvider and localProvider supply the command sources. sessionProvider supplies a
   * SessionLocal, the same type that several other repository factories in this package take.
   */
  private final Provider<CommandRemote> remoteProvider;

  private final Provider<CommandLocal> localProvider;

  private final Provider<SessionLocal> sessionProvider;

  public RepositoriesModule_ProvideCommandRepositoryFactory(RepositoriesModule module,
      Provider<CommandRemote> remoteProvider, Provider<CommandLocal> localProvider,
      Provider<SessionLocal> sessionProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.localProvider = localProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CommandRepository get() {
    // Each dependency is fetched anew on every call, so the Providers decide whether instances are
    // shared between repositories.
    return provideCommandRepository(module, remoteProvider.get(), localProvider.get(), sessionProvider.get());
  }

  public static RepositoriesModule_ProvideCommandRepositoryFactory create(RepositoriesModule module,
      Provider<CommandRemote> remoteProvider, Provider<CommandLocal> localProvider,
      Provider<SessionLocal> sessionProvider) {
    return new RepositoriesModule_ProvideCommandRepositoryFactory(module, remoteProvider, localProvider, sessionProvider);
  }

  public static CommandRepository provideCommandRepository(RepositoriesModule instance,
      CommandRemote remote, CommandLocal local, SessionLocal session) {
    // A null repository from the module throws NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideCommandRepository(remote, local, session));
  }
}
