/*
 * Builds NotificationLocal from the module's provideNotificationLocal, fed with a LocalCreator
 * from lcProvider. create() and the constructor only store the module and provider; no work
 * happens until get() runs.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies NotificationLocal from DataSourceModule using a LocalCreator.
 */
public final class DataSourceModule_ProvideNotificationLocalFactory implements Factory<NotificationLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideNotificationLocalFactory(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public NotificationLocal get() {
    return provideNotificationLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideNotificationLocalFactory create(DataSourceModule module, Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideNotificationLocalFactory(module, lcProvider);
  }

  public static NotificationLocal provideNotificationLocal(DataSourceModule instance, LocalCreator lc) {
    // The module's result is returned unchanged when non-null; a null throws NullPointerException
    // at this point rather than later in a caller.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationLocal(lc));
  }
}
