/*
 * Reads trip events from the "d"."trips" object of elements in a "selector" array, mapping them
 * through extractTripsEvents and tripsToData. An error from parseError is returned directly. trips
 * is overwritten for each element that has "tf" and "d" rather than accumulated. The result
 * therefore reflects only the last such element: its trips, or an empty list if it has none.
 */
package com.jalberix.wialon.remote.parser.history

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.events.extractTripsEvents
import com.jalberix.wialon.remote.mapper.tripsToData

class TripsByDayIntervalParser : ResponseParser<List<Event>>() {
    override fun parse(
        je: JsonElement?
    ): RemoteResponse<List<Event>> {
        // selectorArray first holds an element's "d" object, then is reused for that element's
        // "trips" object.
        var selectorArray: JsonObject
        val error = parseError(je)
        if (error != null) {
            return RemoteResponse(error)
        }
        var trips: List<Event> = emptyList()
        if (je!!.isJsonObject && je.asJsonObject.has("selector") &&
            je.asJsonObject.get("selector").isJsonArray
        ) {
            for (item in je.asJsonObject.get("selector").asJsonArray) {
                if (item.isJsonObject && item.asJsonObject.has("tf") &&
                    item.asJsonObject.has("d")
                ) {
                    selectorArray = item.asJsonObject.get("d").asJsonObject
                    if (selectorArray.has("trips")) {
                        selectorArray = selectorArray.get("trips").asJsonObject
                        trips = extractTripsEvents(selectorArray).tripsToData()
                    } else {
                        // Resetting here discards trips from an earlier element when a later
                        // qualifying element has no "trips".
                        trips = emptyList()
                    }
                }
            }
        }
        // A missing or non-array "selector", or one with no element holding "tf" and "d", returns
        // an empty list.
        return RemoteResponse(data = trips)
    }
}
