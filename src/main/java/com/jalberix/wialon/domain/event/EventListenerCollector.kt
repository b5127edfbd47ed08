/*
 * Runs the listener once for each received value equal to the chosen event, and emits nothing
 * downstream.
 */
package com.jalberix.wialon.domain.event

import kotlinx.coroutines.flow.FlowCollector

internal class EventListenerCollector(
    private val event: Event,
    private val listener: () -> Unit
) : FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        if (value == event) {
            listener.invoke()
        }
    }

}
