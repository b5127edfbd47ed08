/*
 * Supplies a UserRepository from a local session source and a user remote through
 * RepositoriesModule.provideUserRepository. The factory resolves both providers on each get() and
 * routes them through the static provideUserRepository, which rejects a null result. No repository
 * is retained, so each call goes to the module anew.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.user.UserRemote;
import com.jalberix.wialon.domain.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final RepositoriesModule module;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<UserRemote> userRemoteProvider;

  public RepositoriesModule_ProvideUserRepositoryFactory(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider, Provider<UserRemote> userRemoteProvider) {
    this.module = module;
    this.sessionLocalProvider = sessionLocalProvider;
    this.userRemoteProvider = userRemoteProvider;
  }

  @Override
  public UserRepository get() {
    // sessionLocalProvider is queried before userRemoteProvider, each exactly once per call.
    return provideUserRepository(module, sessionLocalProvider.get(), userRemoteProvider.get());
  }

  public static RepositoriesModule_ProvideUserRepositoryFactory create(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider, Provider<UserRemote> userRemoteProvider) {
    return new RepositoriesModule_ProvideUserRepositoryFactory(
        module,
        sessionLocalProvider,
        userRemoteProvider);
  }

  /**
   * Same construction path as get(), but with dependencies supplied directly by the caller. A null
   * return throws.
   */
  public static UserRepository provideUserRepository(RepositoriesModule instance,
      SessionLocal sessionLocal, UserRemote userRemote) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(sessionLocal, userRemote));
  }
}
