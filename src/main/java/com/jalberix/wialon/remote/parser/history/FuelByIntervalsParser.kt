/*
 * Turns a response holding a "selector" array into a list of interval and event pairs, one for
 * each element that has both "tf" and "d". An error found by parseError is returned as it is, and
 * no list is built. Elements that do not match are skipped, and a missing or non-array "selector"
 * gives an empty list. Each pair's events come from "d"."summary"."lls" through extractFuelEvents
 * and toFuelEventData, or stay empty when that path is absent.
 */
package com.jalberix.wialon.remote.parser.history

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.repository.history.Interval
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.events.extractFuelEvents
import com.jalberix.wialon.remote.mapper.toFuelEventData

class FuelByIntervalsParser : ResponseParser<List<Pair<Interval, List<Event>>>>() {
    override fun parse(
        je: JsonElement?
    ): RemoteResponse<List<Pair<Interval, List<Event>>>> {
        var container: JsonObject
        var d: JsonObject
        var sum: JsonObject
        val error = parseError(je)
        if (error != null) {
            return RemoteResponse(error)
        }
        val list = mutableListOf<Pair<Interval, List<Event>>>()
        // je is asserted non-null here, while the shape checks reject a root that is not an object
        // and a "selector" that is missing or not an array.
        if (je!!.isJsonObject && je.asJsonObject.has("selector") &&
            je.asJsonObject.get("selector").isJsonArray
        ) {
            for (item in je.asJsonObject.get("selector").asJsonArray) {
                if (item.isJsonObject && item.asJsonObject.has("tf") &&
                    item.asJsonObject.has("d")
                ) {
                    container = item.asJsonObject
                    d = container.get("d").asJsonObject
                    // The interval runs from "tf" to "tt" as sent, with null as its first
                    // argument.
                    val interval = Interval(null, container.get("tf").asLong,
                        container.get("tt").asLong)
                    var eventsList = emptyList<Event>()
                    // Events are filled only when "summary" exists and holds "lls"; otherwise the
                    // interval keeps the empty list set just above.
                    if (d.has("summary") &&
                        d.get("summary").asJsonObject.has("lls")
                    ) {
                        sum = d.get("summary").asJsonObject.get("lls").asJsonObject
                        eventsList = extractFuelEvents(sum).toFuelEventData()
                    }
                    // Every qualifying element adds exactly one pair, even with no events, so the
                    // result keeps the order of "selector".
                    list.add(interval to eventsList)
                }
            }
        }
        return RemoteResponse(data = list)
    }
}
