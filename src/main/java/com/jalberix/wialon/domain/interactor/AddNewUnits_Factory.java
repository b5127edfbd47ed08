/*
 * Supplies AddNewUnits objects for Dagger injection. The factory keeps one SessionRepository
 * provider, and each get() asks that provider for a repository and hands it to newInstance, which
 * calls the constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddNewUnits_Factory implements Factory<AddNewUnits> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public AddNewUnits_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public AddNewUnits get() {
    // The repository is fetched when get() runs, not when the factory is built, so the provider's
    // own binding decides whether separate AddNewUnits objects share one repository.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static AddNewUnits_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new AddNewUnits_Factory(sessionRepositoryProvider);
  }

  public static AddNewUnits newInstance(SessionRepository sessionRepository) {
    return new AddNewUnits(sessionRepository);
  }
}
