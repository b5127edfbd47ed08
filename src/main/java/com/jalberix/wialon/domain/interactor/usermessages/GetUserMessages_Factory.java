/*
 * Supplies GetUserMessages objects to dependency injection. get asks the session provider and then
 * the user-messages repository provider for their values and passes them to the GetUserMessages
 * constructor. Both providers are fixed in final fields at construction, so one factory keeps
 * drawing from the same two sources for its whole life.
 */
package com.jalberix.wialon.domain.interactor.usermessages;

import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.UserMessagesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUserMessages_Factory implements Factory<GetUserMessages> {
  private final Provider<SessionRepository> sessionProvider;

  private final Provider<UserMessagesRepository> userMessagesRepositoryProvider;

  public GetUserMessages_Factory(Provider<SessionRepository> sessionProvider,
      Provider<UserMessagesRepository> userMessagesRepositoryProvider) {
    this.sessionProvider = sessionProvider;
    this.userMessagesRepositoryProvider = userMessagesRepositoryProvider;
  }

  @Override
  public GetUserMessages get() {
    return newInstance(sessionProvider.get(), userMessagesRepositoryProvider.get());
  }

  public static GetUserMessages_Factory create(Provider<SessionRepository> sessionProvider,
      Provider<UserMessagesRepository> userMessagesRepositoryProvider) {
    return new GetUserMessages_Factory(sessionProvider, userMessagesRepositoryProvider);
  }

  /** Proxies {@link GetUserMessages#GetUserMessages(SessionRepository, UserMessagesRepository)}. */
  public static GetUserMessages newInstance(SessionRepository session,
      UserMessagesRepository userMessagesRepository) {
    // Used by get and open to direct callers; it adds no caching, so every call yields a separate
    // GetUserMessages.
    return new GetUserMessages(session, userMessagesRepository);
  }
}
