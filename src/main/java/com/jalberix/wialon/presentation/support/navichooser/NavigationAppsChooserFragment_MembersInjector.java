package com.jalberix.wialon.presentation.support.navichooser;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected AppSettingsLocal of a NavigationAppsChooserFragment.
 */
public final class NavigationAppsChooserFragment_MembersInjector implements MembersInjector<NavigationAppsChooserFragment> {
  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  public NavigationAppsChooserFragment_MembersInjector(
      Provider<AppSettingsLocal> appSettingsLocalProvider) {
    this.appSettingsLocalProvider = appSettingsLocalProvider;
  }

  public static MembersInjector<NavigationAppsChooserFragment> create(
      Provider<AppSettingsLocal> appSettingsLocalProvider) {
    return new NavigationAppsChooserFragment_MembersInjector(appSettingsLocalProvider);
  }

  @Override
  public void injectMembers(NavigationAppsChooserFragment instance) {
    injectAppSettingsLocal(instance, appSettingsLocalProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.support.navichooser.NavigationAppsChooserFragment.appSettingsLocal")
  public static void injectAppSettingsLocal(NavigationAppsChooserFragment instance,
      AppSettingsLocal appSettingsLocal) {
    instance.appSettingsLocal = appSettingsLocal;
  }
}
