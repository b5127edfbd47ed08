/*
 * Builds ExecuteCommand interactors for Dagger from a single Provider of CommandRepository. get()
 * asks that provider for a repository and passes it to newInstance, so each call returns a newly
 * constructed ExecuteCommand.
 */
package com.jalberix.wialon.domain.interactor.commands;

import com.jalberix.wialon.domain.repository.CommandRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExecuteCommand_Factory implements Factory<ExecuteCommand> {
  private final Provider<CommandRepository> repositoryProvider;

  public ExecuteCommand_Factory(Provider<CommandRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ExecuteCommand get() {
    // The provider is queried on every call rather than once, so the factory caches nothing
    // itself.
    return newInstance(repositoryProvider.get());
  }

  public static ExecuteCommand_Factory create(Provider<CommandRepository> repositoryProvider) {
    return new ExecuteCommand_Factory(repositoryProvider);
  }

  public static ExecuteCommand newInstance(CommandRepository repository) {
    return new ExecuteCommand(repository);
  }
}
