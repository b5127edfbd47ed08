/*
 * Converts the JSON returned for a single geofence or geofence group into RemoteResponse models.
 * Both parsers apply the same shape check. The element must be a JSON array whose first item is
 * the id and whose second item is an object holding an id key. Input that fails this check yields
 * a RemoteResponse carrying a default Error.
 */
package com.jalberix.wialon.remote.api.geofence

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.GeoFenceRect
import com.jalberix.wialon.remote.model.GeoFencesGroup

// Expects a [id, object] array; anything else is reported as an error.
fun parseZone(je: JsonElement?, resourceId: Long): RemoteResponse<GeoFence> {
    if (je == null || je.isJsonObject || je !is JsonArray) {
        return RemoteResponse(Error())
    }

    // The id used is element 0. The object's own id key is only checked for presence and is never
    // compared with it.
    val id = je[0]?.asLong
    return if (id != null && je[1].isJsonObject && je[1].asJsonObject.has("id")) {
        val zoneObj = je[1].asJsonObject
        // n, d, t and the b bounds with all six min, max and center keys are read without presence
        // checks. Only icon is optional, and image falls back to an empty string when it is
        // absent.
        val b = zoneObj["b"].asJsonObject

        RemoteResponse(
            GeoFence(
                id = id,
                resourceId = resourceId,
                name = zoneObj["n"].asString,
                image = if (zoneObj.has("icon")) zoneObj["icon"].asString else "",
                comment = zoneObj["d"].asString,
                flags = zoneObj["t"].asInt,
                geoFenceRect = GeoFenceRect(
                    minX = b["min_x"].asDouble, maxX = b["max_x"].asDouble,
                    minY = b["min_y"].asDouble, maxY = b["max_y"].asDouble,
                    cenX = b["cen_x"].asDouble, cenY = b["cen_y"].asDouble
                )
            )
        )
    } else {
        RemoteResponse(Error())
    }
}

fun parseZonesGroup(
    je: JsonElement?,
    resourceId: Long
): RemoteResponse<GeoFencesGroup> {
    if (je == null || je.isJsonObject || je !is JsonArray) {
        return RemoteResponse(Error())
    }

    val id = je[0]?.asLong
    return if (id != null && je[1].isJsonObject && je[1].asJsonObject.has("id")) {
        val groupObj = je[1].asJsonObject
        // zns ids are converted to longs in order, so {"id":3,"n":"Yard","d":"","zns":[4,8]} gives
        // zones [4, 8]. An empty zns yields an empty zones list.
        val zns = groupObj["zns"].asJsonArray
        val zones = mutableListOf<Long>()
        if (zns.size() > 0) {
            zns.map { zones.add(it.asLong) }
        }
        RemoteResponse(
           GeoFencesGroup(
                id = id,
                resourceId = resourceId,
                name = groupObj["n"].asString,
                comment = groupObj["d"].asString,
                zones = zones
            )
        )
    } else {
        RemoteResponse(Error())
    }
}
