/*
 * Reads the trips section of an events/load answer and maps every trip to a speeding Event through
 * toSpeedingData. An error answer becomes an error RemoteResponse.
 */
package com.jalberix.wialon.remote.parser.history

import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.events.extractTripsEvents
import com.jalberix.wialon.remote.mapper.toSpeedingData

/**
 * Reads the trips of an events/load answer whose selector keeps only trips over the speed limit,
 * as speeding events.
 */
class TripsFasterThanSpeedLimitParser : ResponseParser<List<Event>>() {
    override fun parse(je: JsonElement?): RemoteResponse<List<Event>> {
        val error = parseError(je)
        if (error != null) {
            return RemoteResponse(error)
        }
        val events = mutableListOf<Event>()
        // A missing or non-object selector or trips section gives an empty, successful list. No
        // speed check happens here: every trip in the section becomes a speeding event.
        if (je!!.isJsonObject && je.asJsonObject.has("selector") &&
            je.asJsonObject.get("selector").isJsonObject
        ) {
            val selector = je.asJsonObject.get("selector").asJsonObject
            if (selector.has("trips") && selector["trips"].isJsonObject) {
                events.addAll(extractTripsEvents(selector["trips"].asJsonObject).map { it.toSpeedingData() })
            }
        }
        return RemoteResponse(data = events)
    }
}
