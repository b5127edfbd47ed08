/*
 * Turns the event module's no-argument provider method into a Dagger Factory. Every get() call
 * asks the module for an EventFactory and rejects a null result with a NullPointerException.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.event.EventFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventFactoryModule_ProvideEventFactoryFactory implements Factory<EventFactory> {
  private final EventFactoryModule module;

  public EventFactoryModule_ProvideEventFactoryFactory(EventFactoryModule module) {
    this.module = module;
  }

  @Override
  public EventFactory get() {
    // This class caches nothing, so each call reaches the module again and may receive a new
    // EventFactory.
    return provideEventFactory(module);
  }

  public static EventFactoryModule_ProvideEventFactoryFactory create(EventFactoryModule module) {
    return new EventFactoryModule_ProvideEventFactoryFactory(module);
  }

  public static EventFactory provideEventFactory(EventFactoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventFactory());
  }
}
