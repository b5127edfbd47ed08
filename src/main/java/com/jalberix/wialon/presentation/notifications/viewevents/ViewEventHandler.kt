/*
 * A single entry point: a handler takes any ViewEvent and picks the subtype itself.
 */
package com.jalberix.wialon.presentation.notifications.viewevents

/** Receives the view events of the notifications screen (the screen itself and its tab children). */
interface ViewEventHandler {
    fun handleViewEvent(viewEvent: ViewEvent)
}
