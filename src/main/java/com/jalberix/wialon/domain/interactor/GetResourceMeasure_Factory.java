/*
 * Supplies GetResourceMeasure instances to Dagger, each built from a SessionRepository fetched
 * from the stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetResourceMeasure_Factory implements Factory<GetResourceMeasure> {
  private final Provider<SessionRepository> sessionProvider;

  public GetResourceMeasure_Factory(Provider<SessionRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  /**
   * Calls the provider every time, returning a new GetResourceMeasure per call.
   */
  @Override
  public GetResourceMeasure get() {
    return newInstance(sessionProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved until get() runs.
   */
  public static GetResourceMeasure_Factory create(Provider<SessionRepository> sessionProvider) {
    return new GetResourceMeasure_Factory(sessionProvider);
  }

  public static GetResourceMeasure newInstance(SessionRepository sessionRepository) {
    return new GetResourceMeasure(sessionRepository);
  }
}
