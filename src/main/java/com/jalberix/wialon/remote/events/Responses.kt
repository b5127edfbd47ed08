/*
 * Turns HTTP responses from the remote service into RemoteResponse values. Each parse function
 * reads the body as a JSON tree and returns early with any error that parseError reports.
 * Otherwise it walks a fixed path, such as selector then trips, to collect events or command
 * templates. The extract helpers take one JSON object whose values are arrays or objects of
 * records, decode them with Gson into model lists or id-keyed maps, and the parse functions
 * convert those to Event through the mapper extensions. No state is shared between calls: every
 * call builds its own collections, and a new Gson is created for each decoded entry.
 */
package com.jalberix.wialon.remote.events

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.commands.CommandTemplate
import com.jalberix.wialon.remote.commands.Field
import com.jalberix.wialon.remote.mapper.toData
import com.jalberix.wialon.remote.mapper.toLLsEventData
import com.jalberix.wialon.remote.mapper.toSpeedingData
import com.jalberix.wialon.remote.mapper.tripsToData
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.model.FuelSensorSummary
import com.jalberix.wialon.remote.model.Ignition
import com.jalberix.wialon.remote.model.Lls
import com.jalberix.wialon.remote.model.Speeding
import com.jalberix.wialon.remote.model.Trip
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

/**
 * Collects trip, lls and speeding events from one response into a single list, in that order. Each
 * section is optional, and a missing or non-object section adds nothing, so a selector holding
 * only speedings yields only speeding events.
 */
fun parseLoadEventsResponse(response: Response): RemoteResponse<List<Event>> {
    val root = response.body?.toJsonTree()
    val error = root.parseError()
    // The error check must come before the tree is walked; when an error is found no events are
    // returned at all.
    if (error != null) {
        return RemoteResponse(error)
    }
    val events = mutableListOf<Event>()
    // A root that is not an object, or has no selector key, falls through to the empty list below
    // rather than to an error.
    if (root!!.isJsonObject && root.asJsonObject.has("selector")) {
        val selector = root.asJsonObject["selector"]
        if (selector.isJsonObject) {
            val selectorObject = selector.asJsonObject
            if (selectorObject.has("trips") && selectorObject["trips"].isJsonObject) {
                val tripsObject = selectorObject["trips"].asJsonObject
                val trips = extractTripsEvents(tripsObject)
                events.addAll(trips.map { it.toData() })
            }
            if (selectorObject.has("lls") && selectorObject["lls"].isJsonObject) {
                val llsObject = selectorObject["lls"].asJsonObject
                // The lls events stay grouped by their numeric key and are converted as a whole
                // map, not one record at a time.
                val trips = extractLlsEvents(llsObject)
                events.addAll(trips.toLLsEventData())
            }
            if (selectorObject.has("speedings") && selectorObject["speedings"].isJsonObject) {
                val llsObject = selectorObject["speedings"].asJsonObject
                val speedings = extractSpeedingEvents(llsObject)
                events.addAll(speedings.map { it.toData() })
            }
        }
    }
    // Returned even when no section matched, so an empty list here means success with no events.
    return RemoteResponse(events)
}

/**
 * Follows the same selector.trips path as the trips part of parseLoadEventsResponse, but accepts a
 * null Response, in which case root is null when parseError is called.
 */
fun parseLoadTrips(response: Response?): RemoteResponse<List<Event>> {
    val root = response?.body?.toJsonTree()
    val error = root.parseError()
    if (error != null) {
        return RemoteResponse(error)
    }
    val events = mutableListOf<Event>()
    if (root!!.isJsonObject && root.asJsonObject.has("selector")) {
        val selector = root.asJsonObject["selector"]
        if (selector.isJsonObject) {
            val selectorObject = selector.asJsonObject
            if (selectorObject.has("trips") && selectorObject["trips"].isJsonObject) {
                val tripsObject = selectorObject["trips"].asJsonObject
                val trips = extractTripsEvents(tripsObject)
                events.addAll(trips.map { it.toData() })
            }
        }
    }
    return RemoteResponse(events)
}

/**
 * Reads only selector.ignition. Each record already carries the key it was listed under as its
 * sensorId (see extractIgnitionEvents) before it is converted with toData.
 */
fun parseLoadIgnitionsFor3Days(response: Response?): RemoteResponse<List<Event>> {
    val root = response?.body?.toJsonTree()
    val error = root.parseError()
    if (error != null) {
        return RemoteResponse(error)
    }
    val ignitions = mutableListOf<Event>()
    if (root!!.isJsonObject && root.asJsonObject.has("selector")) {
        val selector = root.asJsonObject["selector"]
        if (selector.isJsonObject) {
            val selectorObject = selector.asJsonObject
            if (selectorObject.has("ignition") && selectorObject["ignition"].isJsonObject) {
                val ignitionObject = selectorObject["ignition"].asJsonObject
                ignitions.addAll(extractIgnitionEvents(ignitionObject).map { it.toData() })
            }
        }
    }
    return RemoteResponse(ignitions)
}

/**
 * Uses the same selector.trips path as parseLoadTrips, but maps each trip with toSpeedingData
 * instead of toData.
 */
fun parseTripsFasterThanSpeedLimit(response: Response?): RemoteResponse<List<Event>> {
    val root = response?.body?.toJsonTree()
    val error = root.parseError()
    if (error != null) {
        return RemoteResponse(error)
    }
    val events = mutableListOf<Event>()
    if (root!!.isJsonObject && root.asJsonObject.has("selector")) {
        val selector = root.asJsonObject["selector"]
        if (selector.isJsonObject) {
            val selectorObject = selector.asJsonObject
            if (selectorObject.has("trips") && selectorObject["trips"].isJsonObject) {
                val tripsObject = selectorObject["trips"].asJsonObject
                val trips = extractTripsEvents(tripsObject)
                events.addAll(trips.map { it.toSpeedingData() })
            }
        }
    }
    return RemoteResponse(events)
}

/**
 * Here selector must be an array of per-interval objects rather than an object. Any element that
 * is not an object, or that lacks either "tf" or "d", is skipped.
 */
fun parseTripsByDayInterval(response: Response?): RemoteResponse<List<Event>> {
    val root = response?.body?.toJsonTree()
    val error = root.parseError()
    if (error != null) {
        return RemoteResponse(error)
    }
    var trips: List<Event> = emptyList()
    if (root!!.isJsonObject && root.asJsonObject.has("selector")) {
        val selector = root.asJsonObject["selector"]
        if (selector.isJsonArray) {
            for (element in selector.asJsonArray) {
                if (element.isJsonObject && element.asJsonObject.has("tf") &&
                    element.asJsonObject.has("d")
                ) {
                    val d = element.asJsonObject["d"].asJsonObject
                    // A "d" object without "trips" yields an empty list. When trips are present
                    // they are converted in bulk with tripsToData rather than one by one.
                    trips = if (d.has("trips")) {
                        val tripsObject = d["trips"].asJsonObject
                        val events = extractTripsEvents(tripsObject)
                        events.tripsToData()
                    } else {
                        emptyList()
                    }
                }
            }
        }
    }

    return RemoteResponse(trips)
}

/**
 * The keys of tripsObject are ignored. Every array-valued entry is decoded as a list of Trip and
 * appended in entry order, so {"1":[a,b],"2":[c]} gives [a,b,c], while non-array values are
 * skipped.
 */
fun extractTripsEvents(tripsObject: JsonObject): List<Trip> {
    val events = mutableListOf<Trip>()
    for (speedingObjectEntry in tripsObject.entrySet()) {
        val speedingObjectEntryValue = speedingObjectEntry.value
        if (speedingObjectEntryValue.isJsonArray) {
            events.addAll(
                Gson().fromJson(
                    speedingObjectEntryValue.asJsonArray,
                    object : TypeToken<List<Trip>>() {}.type
                )
            )
        }
    }
    return events
}

/**
 * Builds a map from numeric key to that key's decoded Lls list. An entry is left out when its key
 * does not parse as Long ("12" gives 12, "x" is dropped) or when its value is not an array.
 */
fun extractLlsEvents(jsonObject: JsonObject): Map<Long, List<Lls>> {
    val map = mutableMapOf<Long, List<Lls>>()
    for (objectEntry in jsonObject.entrySet()) {
        val objectEntryValue = objectEntry.value
        if (objectEntryValue.isJsonArray) {
            val id = objectEntry.key.toLongOrNull()
            val events: List<Lls>? = Gson().fromJson(
                objectEntryValue.asJsonArray,
                object : TypeToken<List<Lls>>() {}.type
            )
            if (id != null && events != null) {
                map[id] = events
            }
        }
    }
    return map
}

/**
 * Keys entries the same way as extractLlsEvents, but each value must be a JSON object that decodes
 * to one FuelSensorSummary; arrays and primitives are skipped.
 */
fun extractFuelEvents(jsonObject: JsonObject): Map<Long, FuelSensorSummary> {
    val map = mutableMapOf<Long, FuelSensorSummary>()
    for (objectEntry in jsonObject.entrySet()) {
        val objectEntryValue = objectEntry.value
        if (objectEntryValue.isJsonObject) {
            val id = objectEntry.key.toLongOrNull()
            val events: FuelSensorSummary? = Gson().fromJson(
                objectEntryValue.asJsonObject,
                object : TypeToken<FuelSensorSummary>() {}.type
            )
            if (id != null && events != null) {
                map[id] = events
            }
        }
    }
    return map
}

/**
 * Flattens all array-valued entries into one Speeding list and drops the keys, as
 * extractTripsEvents does for trips.
 */
fun extractSpeedingEvents(speedingObject: JsonObject): List<Speeding> {
    val events = mutableListOf<Speeding>()
    for (speedingObjectEntry in speedingObject.entrySet()) {
        val speedingObjectEntryValue = speedingObjectEntry.value
        if (speedingObjectEntryValue.isJsonArray) {
            events.addAll(
                Gson().fromJson(
                    speedingObjectEntryValue.asJsonArray,
                    object : TypeToken<List<Speeding>>() {}.type
                )
            )
        }
    }
    return events
}

/**
 * Unlike the trip and speeding extractors, this keeps the key. Each decoded Ignition gets its
 * sensorId set from the key of the entry it came from, so every record under "3" gets sensorId 3.
 */
fun extractIgnitionEvents(ignitionObject: JsonObject): List<Ignition> {
    val events = mutableListOf<Ignition>()
    for (ignitionObjectEntry in ignitionObject.entrySet()) {
        val ignitionObjectEntryValue = ignitionObjectEntry.value
        if (ignitionObjectEntryValue.isJsonArray) {
            val list: List<Ignition> = Gson().fromJson(
                ignitionObjectEntryValue.asJsonArray,
                object : TypeToken<List<Ignition>>() {}.type
            )
            list.forEach {
                it.sensorId = ignitionObjectEntry.key.toLong()
            }
            events.addAll(list)
        }
    }
    return events
}

/**
 * Returns the value of the top-level "messages" key as a string. A body without that key gives a
 * RemoteResponse that wraps a default Error.
 */
fun parseMessagesResponse(response: Response): RemoteResponse<String> {
    val root = response.body?.toJsonTree()
    val error = root.parseError()
    if (error != null) {
        return RemoteResponse(error)
    }
    return if (root!!.isJsonObject && root.asJsonObject.has("messages")) {
        val messages = root.asJsonObject["messages"]
        messages.let {
            RemoteResponse(it.asString)
        }

    } else {
        RemoteResponse(Error())
    }
}

/**
 * Each top-level key is a command name, and its value is a template with an optional "hw_format"
 * (read as Int) and optional "props" (an array of field descriptions). Commands are returned in
 * the body's key order.
 */
fun parseAvailableCommands(response: Response): RemoteResponse<List<CommandTemplate>> {
    val root = response.body?.toJsonTree()
    val error = root.parseError()
    if (error != null) {
        return RemoteResponse(error)
    }
    val commands = mutableListOf<CommandTemplate>()
    // A root that is not an object passes the error check but then throws IllegalStateException
    // here instead of returning an error response.
    val jsonObject = root as? JsonObject ?: throw IllegalStateException()
    jsonObject.entrySet().forEach {
        // Every template value must be a JSON object; the cast throws ClassCastException
        // otherwise.
        val commandTemplate = it.value as JsonObject
        val name = it.key
        val hwFormat = if (commandTemplate.has("hw_format"))
            commandTemplate["hw_format"].asInt else null
        val command = CommandTemplate(name, hwFormat)
        if (commandTemplate.has("props")) {
            command.apply {
                val jsonArray = commandTemplate["props"] as JsonArray
                val fields = parseFields(jsonArray)
                this.props.addAll(fields)
            }
        }
        commands.add(command)
    }

    return RemoteResponse(commands)
}

/**
 * {
 * "'+ '","id":"","type":"menu","defaultValue":"","data":"0,1,2,3,4,5","title":"#Открыть замок#", "require":false
 * },
 */
private fun parseFields(props: JsonArray): ArrayList<Field> {
    // Only object entries that have a "type" key become Fields, and all others are skipped. Each
    // other key is read when present and left null otherwise, and the output keeps the input
    // order.
    val fields = mutableListOf<Field>()
    for (i in props) {
        if (!i.isJsonObject) {
            continue
        }
        val commandField = i as JsonObject
        val field = if (commandField.has("type")) {
            val label = if (commandField.has("label")) commandField["label"].asString else null
            val type = if (commandField.has("type")) commandField["type"].asString else null
            val title = if (commandField.has("title")) commandField["title"].asString else null
            val defaultValue =
                if (commandField.has("defaultValue")) commandField["defaultValue"].asString else null
            val validate =
                if (commandField.has("validate")) commandField["validate"].asString else null
            // min and max are read as Double and maxLength as Int, so a numeric string such as
            // "10" is also accepted.
            val min = if (commandField.has("min")) commandField["min"].asDouble else null
            val max = if (commandField.has("max")) commandField["max"].asDouble else null
            val maxLength =
                if (commandField.has("maxLength")) commandField["maxLength"].asInt else null
            // "require" may be numeric or boolean. Both 1 and "1" give true through asInt, and 0
            // gives false. true or false makes asInt throw NumberFormatException, so the code
            // falls back to asBoolean. An absent key means false.
            val required: Boolean = if (commandField.has("require")) {
                try {
                    commandField["require"].asInt == 1
                } catch (ignore: NumberFormatException) {
                    commandField["require"].asBoolean
                }
            } else {
                false
            }
            // value keeps the JSON text of its array rather than the parsed items, so ["a","b"] is
            // stored as the string ["a","b"].
            val value =
                if (commandField.has("value")) commandField.getAsJsonArray("value")
                    .toString() else null
            val id = if (commandField.has("id")) commandField["id"].asString else null
            Field(
                label, type, title, defaultValue, validate,
                min, max, maxLength, required, value, id
            )
        } else {
            null
        }
        field?.let {
            fields.add(it)
        }
    }

    return fields as ArrayList<Field>
}
