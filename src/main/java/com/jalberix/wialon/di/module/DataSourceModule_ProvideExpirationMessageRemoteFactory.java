/*
 * Supplies an ExpirationRemote by calling DataSourceModule.provideExpirationMessageRemote with a
 * RemoteCreator that the provider yields at request time.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.expiration.ExpirationRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideExpirationMessageRemoteFactory implements Factory<ExpirationRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideExpirationMessageRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public ExpirationRemote get() {
    // A new RemoteCreator lookup and module call happen on every get, because this class holds no
    // instance of its own.
    return provideExpirationMessageRemote(module, rcProvider.get());
  }

  /**
   * Captures the module and provider without resolving anything, so the cost of building the
   * dependency is deferred to get.
   */
  public static DataSourceModule_ProvideExpirationMessageRemoteFactory create(
      DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideExpirationMessageRemoteFactory(module, rcProvider);
  }

  public static ExpirationRemote provideExpirationMessageRemote(DataSourceModule instance,
      RemoteCreator rc) {
    // If the module yields null, a NullPointerException is thrown instead of a null being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideExpirationMessageRemote(rc));
  }
}
