/*
 * Supplies UpdateFcmToken instances by holding an AppSettingsRepository provider. The provider is
 * resolved only when get() runs, and the result goes to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateFcmToken_Factory implements Factory<UpdateFcmToken> {
  private final Provider<AppSettingsRepository> appSettingsProvider;

  public UpdateFcmToken_Factory(Provider<AppSettingsRepository> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public UpdateFcmToken get() {
    // Nothing is cached, so every call yields a fresh UpdateFcmToken. Whether the settings
    // repository is shared depends only on what the provider returns.
    return newInstance(appSettingsProvider.get());
  }

  public static UpdateFcmToken_Factory create(Provider<AppSettingsRepository> appSettingsProvider) {
    return new UpdateFcmToken_Factory(appSettingsProvider);
  }

  public static UpdateFcmToken newInstance(AppSettingsRepository appSettings) {
    return new UpdateFcmToken(appSettings);
  }
}
