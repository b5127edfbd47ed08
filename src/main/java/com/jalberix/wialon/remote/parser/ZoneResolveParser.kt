/*
 * Builds geofence details from a zone-resolve answer. Each array element is checked for its
 * required keys, turned into a GeoFenceDetailsData, then given its point list, flags, type and
 * wParam. Elements that fail the check leave obj null and are left out. The result can therefore
 * be shorter than the answer, and it keeps the answer's order.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.data.repository.gis.GeoFencePointData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError

/***
 * ZoneResolveParser gets the list of zone details from remote.
 */
class ZoneResolveParser (gson:Gson) : ResponseParser<List<GeoFenceDetailsData>>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<List<GeoFenceDetailsData>> {
        parseError(je)?.let {
            return RemoteResponse(it)
        }
        val result = mutableListOf<GeoFenceDetailsData>()
        je!!.asJsonArray.forEach {
            var obj: GeoFenceDetailsData? = null
            // All eight of id, rid, n, ar, pr, min, max and c must be present; "f", "t" and "w"
            // are not part of this check, and "p" is optional.
            if (it.isJsonObject
                && it.asJsonObject.has("id")
                && it.asJsonObject.has("rid")
                && it.asJsonObject.has("n")
                && it.asJsonObject.has("ar")
                && it.asJsonObject.has("pr")
                && it.asJsonObject.has("min")
                && it.asJsonObject.has("max")
                && it.asJsonObject.has("c")
            ) {
                val jsonObject = it.asJsonObject
                // Both zoom bounds are shifted up by one, so a server min of 3 and max of 17 are
                // stored as 4 and 18.
                obj = GeoFenceDetailsData(
                    resourceId = jsonObject.get("rid").asLong,
                    geoFenceId = jsonObject.get("id").asLong,
                    name = jsonObject.get("n").asString,
                    color = jsonObject.get("c").asInt,
                    area = jsonObject.get("ar").asDouble,
                    minVisibleZoom = jsonObject.get("min").asInt.inc(),
                    maxVisibleZoom = jsonObject.get("max").asInt.inc(),
                    perimeter = jsonObject.get("pr").asDouble
                )
                // Without "p" the points field keeps whatever value GeoFenceDetailsData gives it
                // on construction.
                if (jsonObject.has("p")) {
                    // read points
                    val jsonArray = jsonObject["p"].asJsonArray
                    val points = mutableListOf<GeoFencePointData>()
                    jsonArray.forEach {
                        // Each point reads x and y as doubles and r as a Long radius.
                        val pContract = GeoFencePointData(
                            x = it.asJsonObject.get("x").asDouble,
                            y = it.asJsonObject.get("y").asDouble,
                            radius = it.asJsonObject.get("r").asLong
                        )
                        points.add(pContract)
                    }
                    obj.points = points
                }

                // flags, type and wParam are not constructor arguments, so they are assigned here
                // from "f", "t" and "w" after the object exists.
                obj.flags = jsonObject.get("f").asInt
                obj.type = jsonObject.get("t").asInt
                obj.wParam = jsonObject.get("w").asLong
            }
            obj?.let {
                result.add(it)
            }
        }

        return RemoteResponse(result)
    }
}
