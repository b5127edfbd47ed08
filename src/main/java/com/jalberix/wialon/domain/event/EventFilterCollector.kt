/*
 * Passes on to the downstream collector only values equal to the chosen event, and drops all
 * others.
 */
package com.jalberix.wialon.domain.event

import kotlinx.coroutines.flow.FlowCollector

internal class EventFilterCollector(
    private val downstream: FlowCollector<Event>,
    private val event: Event
) : FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        if (value == event) {
            downstream.emit(value)
        }
    }
}
