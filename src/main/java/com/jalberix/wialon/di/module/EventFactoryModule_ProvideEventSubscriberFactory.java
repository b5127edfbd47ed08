/*
 * Supplies an EventSubscriber to Dagger. get() asks the stored Provider for an EventFactory,
 * passes it to the module's provider method, and checks that the returned subscriber is non-null.
 * Its shape matches the observable factory: both depend only on a Provider of EventFactory.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.event.EventFactory;
import com.jalberix.wialon.domain.event.EventSubscriber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventFactoryModule_ProvideEventSubscriberFactory implements Factory<EventSubscriber> {
  private final EventFactoryModule module;

  private final Provider<EventFactory> factoryProvider;

  public EventFactoryModule_ProvideEventSubscriberFactory(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public EventSubscriber get() {
    // Nothing is kept between calls, so two get() calls mean two factory lookups and two module
    // invocations.
    return provideEventSubscriber(module, factoryProvider.get());
  }

  public static EventFactoryModule_ProvideEventSubscriberFactory create(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    return new EventFactoryModule_ProvideEventSubscriberFactory(module, factoryProvider);
  }

  public static EventSubscriber provideEventSubscriber(EventFactoryModule instance,
      EventFactory factory) {
    // A null return from provideEventSubscriber throws NullPointerException here rather than later
    // at the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideEventSubscriber(factory));
  }
}
