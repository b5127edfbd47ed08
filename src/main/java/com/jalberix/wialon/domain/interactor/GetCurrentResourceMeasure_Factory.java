/*
 * Creates GetCurrentResourceMeasure objects around a SessionRepository taken from sessionProvider.
 * The provider is resolved at each get() and the repository is handed to newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCurrentResourceMeasure_Factory implements Factory<GetCurrentResourceMeasure> {
  private final Provider<SessionRepository> sessionProvider;

  public GetCurrentResourceMeasure_Factory(Provider<SessionRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public GetCurrentResourceMeasure get() {
    return newInstance(sessionProvider.get());
  }

  public static GetCurrentResourceMeasure_Factory create(
      Provider<SessionRepository> sessionProvider) {
    // create only stores the provider. The GetCurrentResourceMeasure constructor runs later, once
    // per get() call, with whatever repository the provider returns at that time.
    return new GetCurrentResourceMeasure_Factory(sessionProvider);
  }

  public static GetCurrentResourceMeasure newInstance(SessionRepository sessionRepository) {
    return new GetCurrentResourceMeasure(sessionRepository);
  }
}
