/*
 * Wraps an upstream flow so that each collection sees only the chosen event. Upstream values go
 * through an EventFilterCollector placed around the caller's collector.
 */
package com.jalberix.wialon.domain.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EventFilterFlow(
    private val upstream: Flow<Event>,
    private val event: Event
) : Flow<Event> {

    override suspend fun collect(collector: FlowCollector<Event>) {
        upstream.collect(
            EventFilterCollector(
                downstream = collector,
                event = event
            )
        )
    }
}
