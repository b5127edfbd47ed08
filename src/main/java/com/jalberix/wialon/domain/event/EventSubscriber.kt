/*
 * The receiving side of EventManager. Listeners take no arguments, so they learn only that the
 * event fired.
 */
package com.jalberix.wialon.domain.event

interface EventSubscriber {
    /**
     * Returns the id of the subscription, to be passed to unsubscribe.
     */
    fun subscribe(event: Event, listener: () -> Unit): String
    fun unsubscribe(subscriberId: String)
}
