/*
 * Turns an events/load answer into one Event list. An error answer becomes an error
 * RemoteResponse; otherwise the fuel-level (lls), speeding and ignition sections of the selector
 * object are each read, if present, by their extract function and mapped to Event.
 */
package com.jalberix.wialon.remote.parser.history

import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.events.extractIgnitionEvents
import com.jalberix.wialon.remote.events.extractLlsEvents
import com.jalberix.wialon.remote.events.extractSpeedingEvents
import com.jalberix.wialon.remote.mapper.toData
import com.jalberix.wialon.remote.mapper.toLLsEventData

/**
 * Reads the object selector of an events/load answer with the lls, speedings and ignition
 * detectors; each kind is optional.
 */
class LLSAndSpeedingAndIgnitionsEventsParser : ResponseParser<List<Event>>() {
    override fun parse(je: JsonElement?): RemoteResponse<List<Event>> {
        val error = parseError(je)
        if (error != null) {
            return RemoteResponse(error)
        }
        val events = mutableListOf<Event>()
        // An answer that is not an object or lacks a selector object gives an empty, successful
        // list rather than an error.
        if (je!!.isJsonObject && je.asJsonObject.has("selector") &&
            je.asJsonObject.get("selector").isJsonObject
        ) {
            val selector = je.asJsonObject.get("selector").asJsonObject
            // Sections are appended in a fixed order, lls then speedings then ignition, and are
            // never sorted by time; a section that is missing or not an object is skipped.
            if (selector.has("lls") && selector["lls"].isJsonObject) {
                events.addAll(extractLlsEvents(selector["lls"].asJsonObject).toLLsEventData())
            }
            if (selector.has("speedings") && selector["speedings"].isJsonObject) {
                events.addAll(extractSpeedingEvents(selector["speedings"].asJsonObject).map { it.toData() })
            }
            if (selector.has("ignition") && selector["ignition"].isJsonObject) {
                events.addAll(extractIgnitionEvents(selector["ignition"].asJsonObject).map { it.toData() })
            }
        }
        return RemoteResponse(data = events)
    }
}
