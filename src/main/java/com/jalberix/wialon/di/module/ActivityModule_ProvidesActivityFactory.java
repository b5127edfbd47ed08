/*
 * Hands the Activity held by an ActivityModule to the graph. get and the static providesActivity
 * both call the module's providesActivity and reject a null result.
 */
package com.jalberix.wialon.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Activity that ActivityModule was built with.
 */
public final class ActivityModule_ProvidesActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvidesActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    // Nothing is cached here; each get asks the module again.
    return providesActivity(module);
  }

  public static ActivityModule_ProvidesActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvidesActivityFactory(module);
  }

  public static Activity providesActivity(ActivityModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so no
    // dependent ever receives a null Activity.
    return Preconditions.checkNotNullFromProvides(instance.providesActivity());
  }
}
