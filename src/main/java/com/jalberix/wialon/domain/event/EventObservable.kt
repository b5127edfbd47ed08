/*
 * The sending side of EventManager; EventSubscriber is the receiving side.
 */
package com.jalberix.wialon.domain.event

interface EventObservable {
    fun notify(event: Event)
}
