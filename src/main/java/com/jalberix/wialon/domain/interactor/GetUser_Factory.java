/*
 * Supplies GetUser instances to Dagger, building each from a SessionRepository taken from the
 * stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUser_Factory implements Factory<GetUser> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetUser_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * The provider is consulted on each call, so every call returns a new GetUser.
   */
  @Override
  public GetUser get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetUser_Factory create(Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetUser_Factory(sessionRepositoryProvider);
  }

  /**
   * Direct path for a caller that already holds the repository.
   */
  public static GetUser newInstance(SessionRepository sessionRepository) {
    return new GetUser(sessionRepository);
  }
}
