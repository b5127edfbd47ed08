/*
 * Supplies a UserMessagesRepository from a local message source and an event observable via
 * RepositoriesModule.provideUserMessageseRepository. get() queries both providers once each, in
 * argument order, and passes the values to the static method. That method enforces a non-null
 * module result. Nothing is cached between calls.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.UserMessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideUserMessageseRepositoryFactory implements Factory<UserMessagesRepository> {
  private final RepositoriesModule module;

  private final Provider<UserMessagesLocal> userMessagesLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideUserMessageseRepositoryFactory(RepositoriesModule module,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.userMessagesLocalProvider = userMessagesLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public UserMessagesRepository get() {
    // userMessagesLocalProvider is resolved before eventObservableProvider, matching the module
    // method's parameter order.
    return provideUserMessageseRepository(
        module,
        userMessagesLocalProvider.get(),
        eventObservableProvider.get());
  }

  public static RepositoriesModule_ProvideUserMessageseRepositoryFactory create(
      RepositoriesModule module, Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideUserMessageseRepositoryFactory(
        module,
        userMessagesLocalProvider,
        eventObservableProvider);
  }

  /**
   * Usable without providers when the local source and observable are already in hand. A null
   * module result raises a NullPointerException.
   */
  public static UserMessagesRepository provideUserMessageseRepository(RepositoriesModule instance,
      UserMessagesLocal messagesLocal, EventObservable observable) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserMessageseRepository(messagesLocal, observable));
  }
}
