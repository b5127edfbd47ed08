/*
 * A small publish-and-subscribe channel between screens. Listeners are kept in the order they were
 * added, with no duplicates, and post calls each of them in turn on the caller's thread.
 */
package com.jalberix.wialon.presentation

/** An event that one screen posts to the others through the activity's ControllerEventManager. */
interface ControllerEvent

/** A screen that takes the events posted through the ControllerEventManager. */
interface ControllerEventListener {
    fun onControllerEvent(controllerEvent: ControllerEvent)
}

/** Hands each posted event to every listener registered at that moment. */
class ControllerEventManager {
    private val listeners = LinkedHashSet<ControllerEventListener>()

    fun register(listener: ControllerEventListener) {
        // Adding a listener that is already registered changes nothing.
        listeners.add(listener)
    }

    fun unregister(listener: ControllerEventListener) {
        listeners.remove(listener)
    }

    fun post(controllerEvent: ControllerEvent) {
        // Iterates over a copy, so a listener may register or unregister during delivery. Such a
        // change takes effect from the next post.
        listeners.toList().forEach { it.onControllerEvent(controllerEvent) }
    }
}
