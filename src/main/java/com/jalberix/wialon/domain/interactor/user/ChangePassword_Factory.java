/*
 * Builds ChangePassword objects for dependency injection. It asks its two stored providers for a
 * SessionRepository and a UserRepository and hands both to the ChangePassword constructor. The
 * static create method is another way to call the constructor. newInstance skips the providers for
 * callers that already hold both repositories.
 */
package com.jalberix.wialon.domain.interactor.user;

import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePassword_Factory implements Factory<ChangePassword> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ChangePassword_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ChangePassword get() {
    // Each call constructs a new ChangePassword. The session provider is asked first because Java
    // evaluates arguments left to right.
    return newInstance(sessionRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static ChangePassword_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ChangePassword_Factory(sessionRepositoryProvider, userRepositoryProvider);
  }

  /** Proxies {@link ChangePassword#ChangePassword(SessionRepository, UserRepository)}. */
  public static ChangePassword newInstance(SessionRepository sessionRepository,
      UserRepository userRepository) {
    return new ChangePassword(sessionRepository, userRepository);
  }
}
