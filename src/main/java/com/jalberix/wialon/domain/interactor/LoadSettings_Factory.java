/*
 * Creates LoadSettings objects on demand, taking a SessionRepository from a stored provider on
 * every get() and passing it to the constructor via newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadSettings_Factory implements Factory<LoadSettings> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public LoadSettings_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public LoadSettings get() {
    // The provider is queried on each call, so each returned LoadSettings is a new object.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static LoadSettings_Factory create(Provider<SessionRepository> sessionRepositoryProvider) {
    return new LoadSettings_Factory(sessionRepositoryProvider);
  }

  public static LoadSettings newInstance(SessionRepository sessionRepository) {
    return new LoadSettings(sessionRepository);
  }
}
