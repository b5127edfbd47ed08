/*
 * Builds one EventFactory and derives both the observable and the subscriber side of the event
 * stream from it; since all three are singletons, every observer and subscriber in the graph comes
 * from the same factory instance.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.domain.event.EventFactory
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class EventFactoryModule {

    @Provides
    @Singleton
    fun provideEventFactory() = EventFactory()

    @Provides
    @Singleton
    fun provideEventObservable(factory: EventFactory): EventObservable =
            factory.getEventObservable()

    @Provides
    @Singleton
    fun provideEventSubscriber(factory: EventFactory): EventSubscriber =
            factory.getEventSubscriber()
}
