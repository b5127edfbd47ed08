/*
 * Exposes the navigator module's IntentNavigator provider method as a Dagger Factory. get() and
 * the static provideIntentNavigator share one path, which calls the module and throws
 * NullPointerException on a null result.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorModule_ProvideIntentNavigatorFactory implements Factory<IntentNavigator> {
  private final NavigatorModule module;

  public NavigatorModule_ProvideIntentNavigatorFactory(NavigatorModule module) {
    this.module = module;
  }

  @Override
  public IntentNavigator get() {
    // No instance is stored here, so whatever lifetime the module gives its navigators is the
    // lifetime callers see.
    return provideIntentNavigator(module);
  }

  public static NavigatorModule_ProvideIntentNavigatorFactory create(NavigatorModule module) {
    return new NavigatorModule_ProvideIntentNavigatorFactory(module);
  }

  public static IntentNavigator provideIntentNavigator(NavigatorModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideIntentNavigator());
  }
}
