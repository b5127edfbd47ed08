/*
 * Lets callers publish events and attach callbacks to them by id, all through one shared flow.
 * notify launches an emit on the manager's main-dispatcher scope. subscribe starts a coroutine
 * there that collects the flow and runs the listener for matching events, and stores its job under
 * a random UUID. unsubscribe cancels that job, which stops the listener. Logging runs only when
 * useLog is set.
 */
package com.jalberix.wialon.domain.event

import java.util.UUID
import java.util.logging.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class EventManager : EventObservable, EventSubscriber {

    private var useLog = false

    private val log = Logger.getGlobal()

    /**
     * With no replay buffer, emit waits for the current collectors, and an event sent while no one
     * is collecting is dropped.
     */
    private val events = MutableSharedFlow<Event>()

    private val subscribers = mutableMapOf<String, Pair<Flow<Event>, Job>>()

    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    override fun notify(event: Event) {
        if (useLog) {
            log.info("EventManager: notify event = $event")
        }
        // Emission runs asynchronously, so notify returns before any listener runs.
        scope.launch {
            events.resetReplayCache()
            events.emit(event)
            if (useLog) {
                log.info("EventManager: send event = $event")
            }
        }
    }

    override fun subscribe(
        event: Event,
        listener: () -> Unit
    ): String {
        if (useLog) {
            log.info("EventManager: subscribe to event = $event")
        }
        val pair = listenChannel(
            event = event,
            listener = listener
        )
        val id = UUID.randomUUID().toString()
        if (useLog) {
            log.info("EventManager: create id = $id")
        }
        subscribers[id] = pair
        return id
    }

    override fun unsubscribe(subscriberId: String) {
        if (useLog) {
            log.info("EventManager: start unsubscribe. id = $subscriberId")
        }
        // An unknown id is ignored.
        if (subscribers.containsKey(subscriberId)) {
            val pair = subscribers.remove(subscriberId)!!
            val job = pair.second
            job.cancel()
        }
    }

    private fun listenChannel(
        event: Event,
        listener: () -> Unit
    ): Pair<Flow<Event>, Job> {
        val flow = EventFilterFlow(
            upstream = events,
            event = event
        )
        // The collection never ends on its own; only cancelling this job stops it.
        val job = scope.launch {
            if (useLog) {
                log.info("EventManager: start listenChannel start Event:${event.name}")
            }
            events.collect(
                EventListenerCollector(
                    event = event,
                    listener = listener
                )
            )
        }
        return Pair(flow, job)
    }

}
