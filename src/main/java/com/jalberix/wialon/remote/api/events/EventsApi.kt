package com.jalberix.wialon.remote.api.events

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.model.UnitEvent

/**
 * Declares the unit data calls. Track, trips, ignitions, event loading and current values are
 * posted with JSON built by the caller and answered directly. Subscribing and unsubscribing only
 * add requests to the given BatchBuilder and return it, so calls can be chained.
 */
interface EventsApi {

    fun getPacketMessages(endpoint: String, paramsJson: String, sid: String): RemoteResponse<String>

    fun loadTrips(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<Event>>

    fun loadIgnitionsFor3Days(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<Event>>

    fun getEventsLoad(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<UnitEvent>>

    fun getEvents(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<UnitEvent>>

    fun subscribeToUnitsEvents(
        builder: BatchBuilder,
        unitsToSubscribe: Set<Long>,
        useNewAvlEvts: Boolean
    ): BatchBuilder

    /**
     * Mirrors subscribeToUnitsEvents without the useNewAvlEvts choice.
     */
    fun unsubscribeToUnitsEvents(builder: BatchBuilder, unitsToUnsubscribe: Set<Long>): BatchBuilder
}
