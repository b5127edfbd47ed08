/*
 * Parses a "messages" array into Event values by deserialising each element with gson into
 * RegisteredEvent and mapping it with toData. An error response and any exception during parsing
 * both still produce a data response, which may be empty or partial.
 */
package com.jalberix.wialon.remote.parser.history

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.mapper.toData

class RegisteredEventsParser : ResponseParser<List<Event>>() {

    override fun parse(
        je: JsonElement?
    ): RemoteResponse<List<Event>> {
        // The list is created before the error check, so one instance serves both as the empty
        // result and as the accumulator.
        val list = mutableListOf<Event>()
        // an error response yields an empty list instead of the error
        if (parseError(je) != null) {
            return RemoteResponse(data = list)
        }
        try {
            if (je!!.isJsonObject && je.asJsonObject.has("messages") &&
                je.asJsonObject.get("messages").isJsonArray
            ) {
                for (item in je.asJsonObject.get("messages").asJsonArray) {
                    // The anonymous TypeToken subclass captures RegisteredEvent as the target type
                    // for gson.
                    val historicalRegisteredEventType = object : TypeToken<RegisteredEvent>() {}.type
                    val registeredEvent = gson.fromJson<RegisteredEvent>(
                        item,
                        historicalRegisteredEventType
                    )
                    // Events are appended in array order, so an exception on one message keeps the
                    // earlier ones: a failure on the third message returns two events.
                    list.add(registeredEvent.toData())
                }
            }
        } catch (e: Exception) {
            // malformed messages keep the events parsed so far
        }
        return RemoteResponse(data = list)
    }
}
