/*
 * Builds CheckAccountExpiration objects around an ExpirationInfoRepository. The provider given to
 * create or to the constructor is kept unchanged and resolved once per get(). newInstance then
 * wraps the resolved repository in a new CheckAccountExpiration.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ExpirationInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckAccountExpiration_Factory implements Factory<CheckAccountExpiration> {
  private final Provider<ExpirationInfoRepository> expirationInfoRepositoryProvider;

  public CheckAccountExpiration_Factory(
      Provider<ExpirationInfoRepository> expirationInfoRepositoryProvider) {
    this.expirationInfoRepositoryProvider = expirationInfoRepositoryProvider;
  }

  @Override
  public CheckAccountExpiration get() {
    return newInstance(expirationInfoRepositoryProvider.get());
  }

  public static CheckAccountExpiration_Factory create(
      Provider<ExpirationInfoRepository> expirationInfoRepositoryProvider) {
    return new CheckAccountExpiration_Factory(expirationInfoRepositoryProvider);
  }

  /**
   * Direct path to the constructor, usable without any Provider when a repository is already at
   * hand.
   */
  public static CheckAccountExpiration newInstance(
      ExpirationInfoRepository expirationInfoRepository) {
    return new CheckAccountExpiration(expirationInfoRepository);
  }
}
