/*
 * Creates GetWialonLocalExpiredDate instances for Dagger from one session repository provider kept
 * in a final field. Calling get resolves that provider and constructs the interactor through
 * newInstance, which can also be called directly with a repository already in hand.
 */
package com.jalberix.wialon.domain.interactor.localexpiration;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetWialonLocalExpiredDate_Factory implements Factory<GetWialonLocalExpiredDate> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetWialonLocalExpiredDate_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetWialonLocalExpiredDate get() {
    // A new interactor comes back from every call; whether the repository behind it is shared is
    // decided by the provider alone.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetWialonLocalExpiredDate_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetWialonLocalExpiredDate_Factory(sessionRepositoryProvider);
  }

  public static GetWialonLocalExpiredDate newInstance(SessionRepository sessionRepository) {
    return new GetWialonLocalExpiredDate(sessionRepository);
  }
}
