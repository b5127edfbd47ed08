/*
 * Creates ResolveAddress objects by resolving a GisRepository from a stored provider in get() and
 * passing it to the ResolveAddress constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.GisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResolveAddress_Factory implements Factory<ResolveAddress> {
  private final Provider<GisRepository> gisRepositoryProvider;

  public ResolveAddress_Factory(Provider<GisRepository> gisRepositoryProvider) {
    this.gisRepositoryProvider = gisRepositoryProvider;
  }

  @Override
  public ResolveAddress get() {
    // The provider is consulted on every call, and each call returns a new ResolveAddress.
    return newInstance(gisRepositoryProvider.get());
  }

  public static ResolveAddress_Factory create(Provider<GisRepository> gisRepositoryProvider) {
    return new ResolveAddress_Factory(gisRepositoryProvider);
  }

  public static ResolveAddress newInstance(GisRepository gisRepository) {
    return new ResolveAddress(gisRepository);
  }
}
