/*
 * Supplies GetInfoSections objects backed by a SessionRepository. The stored provider is resolved
 * on each get(), and the result goes straight to newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetInfoSections_Factory implements Factory<GetInfoSections> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetInfoSections_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetInfoSections get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetInfoSections_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetInfoSections_Factory(sessionRepositoryProvider);
  }

  public static GetInfoSections newInstance(SessionRepository sessionRepository) {
    // Plain constructor call, usable wherever a SessionRepository is already available without a
    // Provider.
    return new GetInfoSections(sessionRepository);
  }
}
