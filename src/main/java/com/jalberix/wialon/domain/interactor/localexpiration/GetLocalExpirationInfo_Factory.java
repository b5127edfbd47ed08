/*
 * Supplies GetLocalExpirationInfo instances to Dagger using a session repository taken from the
 * stored provider. The factory holds only that provider, so get builds a new interactor each time,
 * and newInstance lets callers pass a repository they already have.
 */
package com.jalberix.wialon.domain.interactor.localexpiration;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLocalExpirationInfo_Factory implements Factory<GetLocalExpirationInfo> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetLocalExpirationInfo_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetLocalExpirationInfo get() {
    // The provider is read on every call rather than once at construction, so its own scoping
    // governs reuse of the repository.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetLocalExpirationInfo_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetLocalExpirationInfo_Factory(sessionRepositoryProvider);
  }

  public static GetLocalExpirationInfo newInstance(SessionRepository sessionRepository) {
    return new GetLocalExpirationInfo(sessionRepository);
  }
}
