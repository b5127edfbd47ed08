/*
 * Exposes the navigator module's AppNavigator provider method as a Dagger Factory. get() delegates
 * to the static provideAppNavigator, which calls the module and throws NullPointerException if the
 * module returns null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorModule_ProvideAppNavigatorFactory implements Factory<AppNavigator> {
  private final NavigatorModule module;

  public NavigatorModule_ProvideAppNavigatorFactory(NavigatorModule module) {
    this.module = module;
  }

  @Override
  public AppNavigator get() {
    // Each call goes back to the module, because this class holds no navigator of its own.
    return provideAppNavigator(module);
  }

  public static NavigatorModule_ProvideAppNavigatorFactory create(NavigatorModule module) {
    return new NavigatorModule_ProvideAppNavigatorFactory(module);
  }

  public static AppNavigator provideAppNavigator(NavigatorModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppNavigator());
  }
}
