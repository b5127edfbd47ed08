/*
 * Supplies SetMessageRead objects to dependency injection. It takes a SessionRepository and a
 * UserMessagesRepository from two providers held in final fields and passes them, in that order,
 * to the SetMessageRead constructor. The constructor and create only store the providers, and no
 * repository is fetched until get runs.
 */
package com.jalberix.wialon.domain.interactor.usermessages;

import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.UserMessagesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetMessageRead_Factory implements Factory<SetMessageRead> {
  private final Provider<SessionRepository> sessionProvider;

  private final Provider<UserMessagesRepository> userMessagesRepositoryProvider;

  public SetMessageRead_Factory(Provider<SessionRepository> sessionProvider,
      Provider<UserMessagesRepository> userMessagesRepositoryProvider) {
    this.sessionProvider = sessionProvider;
    this.userMessagesRepositoryProvider = userMessagesRepositoryProvider;
  }

  @Override
  public SetMessageRead get() {
    // Providers are queried on every call, not once at construction, so the scope of their
    // bindings decides whether repositories are shared between returned objects.
    return newInstance(sessionProvider.get(), userMessagesRepositoryProvider.get());
  }

  public static SetMessageRead_Factory create(Provider<SessionRepository> sessionProvider,
      Provider<UserMessagesRepository> userMessagesRepositoryProvider) {
    return new SetMessageRead_Factory(sessionProvider, userMessagesRepositoryProvider);
  }

  /** Proxies {@link SetMessageRead#SetMessageRead(SessionRepository, UserMessagesRepository)}. */
  public static SetMessageRead newInstance(SessionRepository session,
      UserMessagesRepository userMessagesRepository) {
    return new SetMessageRead(session, userMessagesRepository);
  }
}
