/*
 * Supplies SetDoNotShowInfoTooltip objects, asking the stored provider for a SessionRepository in
 * get() and passing it to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetDoNotShowInfoTooltip_Factory implements Factory<SetDoNotShowInfoTooltip> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetDoNotShowInfoTooltip_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetDoNotShowInfoTooltip get() {
    // The provider is called anew on each get(), and each call returns a separate instance.
    return newInstance(sessionRepositoryProvider.get());
  }

  /**
   * Wraps the provider in a new factory; nothing is resolved yet.
   */
  public static SetDoNotShowInfoTooltip_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SetDoNotShowInfoTooltip_Factory(sessionRepositoryProvider);
  }

  public static SetDoNotShowInfoTooltip newInstance(SessionRepository sessionRepository) {
    return new SetDoNotShowInfoTooltip(sessionRepository);
  }
}
