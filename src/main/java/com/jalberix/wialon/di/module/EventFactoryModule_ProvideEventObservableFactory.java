/*
 * Supplies an EventObservable to Dagger. It pulls an EventFactory from the injected Provider and
 * hands it to the module's provider method, whose result must not be null. The module and the
 * Provider are fixed at construction, and each get() repeats the whole chain.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.event.EventFactory;
import com.jalberix.wialon.domain.event.EventObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventFactoryModule_ProvideEventObservableFactory implements Factory<EventObservable> {
  private final EventFactoryModule module;

  private final Provider<EventFactory> factoryProvider;

  public EventFactoryModule_ProvideEventObservableFactory(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public EventObservable get() {
    // The EventFactory is requested before the module runs, so if that Provider throws, the
    // exception surfaces here and no observable is built.
    return provideEventObservable(module, factoryProvider.get());
  }

  public static EventFactoryModule_ProvideEventObservableFactory create(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    return new EventFactoryModule_ProvideEventObservableFactory(module, factoryProvider);
  }

  public static EventObservable provideEventObservable(EventFactoryModule instance,
      EventFactory factory) {
    // A direct caller that already holds an EventFactory gets the same null check as get().
    return Preconditions.checkNotNullFromProvides(instance.provideEventObservable(factory));
  }
}
