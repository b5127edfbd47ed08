/*
 * Supplies NotificationRemote by giving the module's provideNotificationRemote a RemoteCreator
 * from rcProvider. Construction only stores references, so the RemoteCreator is not requested
 * until the first get().
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies NotificationRemote from DataSourceModule using a RemoteCreator.
 */
public final class DataSourceModule_ProvideNotificationRemoteFactory implements Factory<NotificationRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideNotificationRemoteFactory(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public NotificationRemote get() {
    // No instance is kept; a second get() calls rcProvider and the module again.
    return provideNotificationRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideNotificationRemoteFactory create(DataSourceModule module, Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideNotificationRemoteFactory(module, rcProvider);
  }

  public static NotificationRemote provideNotificationRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null result from the module throws NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationRemote(rc));
  }
}
