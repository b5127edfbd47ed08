/*
 * Each EventFactory owns its own EventManager, so observables and subscribers are connected only
 * when they come from the same factory instance.
 */
package com.jalberix.wialon.domain.event

/**
 * Holds one EventManager and hands it out both as the observable and as the subscriber side, so
 * whatever is notified through one reaches the listeners of the other.
 */
class EventFactory {

    private val eventManager = EventManager()

    fun getEventObservable(): EventObservable = eventManager

    fun getEventSubscriber(): EventSubscriber = eventManager
}
