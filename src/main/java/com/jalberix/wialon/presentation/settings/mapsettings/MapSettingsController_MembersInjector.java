/*
 * Sets the mapSettingsViewModel field of a MapSettingsController from a provider. Each
 * injectMembers call fetches one instance, so whether controllers share a view model depends on
 * how the provider is bound.
 */
package com.jalberix.wialon.presentation.settings.mapsettings;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected MapSettingsViewModel of a MapSettingsController.
 */
public final class MapSettingsController_MembersInjector implements MembersInjector<MapSettingsController> {
  private final Provider<MapSettingsViewModel> mapSettingsViewModelProvider;

  public MapSettingsController_MembersInjector(Provider<MapSettingsViewModel> mapSettingsViewModelProvider) {
    this.mapSettingsViewModelProvider = mapSettingsViewModelProvider;
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static MembersInjector<MapSettingsController> create(Provider<MapSettingsViewModel> mapSettingsViewModelProvider) {
    return new MapSettingsController_MembersInjector(mapSettingsViewModelProvider);
  }

  @Override
  public void injectMembers(MapSettingsController instance) {
    injectMapSettingsViewModel(instance, mapSettingsViewModelProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.settings.mapsettings.MapSettingsController.mapSettingsViewModel")
  public static void injectMapSettingsViewModel(MapSettingsController instance, MapSettingsViewModel mapSettingsViewModel) {
    // Assigns the field directly, so the controller's field must be reachable from this package.
    // Injecting twice replaces the earlier view model.
    instance.mapSettingsViewModel = mapSettingsViewModel;
  }
}
