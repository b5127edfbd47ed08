/*
 * Creates UpdateHuaweiPushToken objects for injection. create() wraps an AppSettingsRepository
 * provider in a factory, and get() resolves that provider and delegates to newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateHuaweiPushToken_Factory implements Factory<UpdateHuaweiPushToken> {
  private final Provider<AppSettingsRepository> appSettingsProvider;

  public UpdateHuaweiPushToken_Factory(Provider<AppSettingsRepository> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public UpdateHuaweiPushToken get() {
    return newInstance(appSettingsProvider.get());
  }

  public static UpdateHuaweiPushToken_Factory create(
      Provider<AppSettingsRepository> appSettingsProvider) {
    return new UpdateHuaweiPushToken_Factory(appSettingsProvider);
  }

  /**
   * Takes an already-resolved repository instead of a provider. Code that holds a repository can
   * build the interactor here without going through get().
   */
  public static UpdateHuaweiPushToken newInstance(AppSettingsRepository appSettings) {
    return new UpdateHuaweiPushToken(appSettings);
  }
}
