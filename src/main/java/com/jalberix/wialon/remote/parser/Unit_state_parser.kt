/*
 * Builds a UnitState from a JSON array of per-feature objects: parseUnitState scans each element
 * and hands its "trips", "ignition" or "lls" object to the matching private helper, then copies
 * the three results into a new UnitState. An element is read only for the first of those keys it
 * holds, in that order. A later element of the same kind replaces an earlier one's result.
 * Features never seen stay null, or an empty map for lls.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.remote.model.Trip
import com.jalberix.wialon.remote.model.UnitState

fun parseUnitState( gson:Gson,ja: JsonArray): UnitState {
    var trip: Trip? = null
    var ignition: Boolean? = null
    var lls = emptyMap<Long, Double>()
    ja.forEach { je ->
        if (je.isJsonObject) {
            val jo = je.asJsonObject
            if (jo.has("trips") && jo["trips"].isJsonObject) {
                val jotrips = jo["trips"].asJsonObject
                trip = parseTrips(gson, jotrips)
            } else if (jo.has("ignition") && jo["ignition"].isJsonObject) {
                val joignition = jo["ignition"].asJsonObject
                ignition = parseIgnition(joignition)
            } else if (jo.has("lls") && jo["lls"].isJsonObject) {
                val jolls = jo["lls"].asJsonObject
                lls = parseLls(jolls)
            }
        }
    }
    return UnitState().also {
        it.trip = trip
        it.ignition = ignition
        it.lls = lls
    }
}

private fun parseTrips(gson:Gson, jo: JsonObject): Trip {
    val type = object  : TypeToken<Trip>() {}.type
    return gson.fromJson(jo, type)
}

private fun parseIgnition(jo: JsonObject): Boolean? {
    var ignition: Boolean? = null
    // Keys are sorted as numbers, so the lowest-numbered entry that carries a "value" decides. A
    // value equal to the constant below leaves ignition null; otherwise any nonzero value means
    // on, e.g. 12.0 gives true and 0.0 gives false.
    jo.entrySet().sortedBy { it.key.toLong() }.firstOrNull { it.value.isJsonObject && it.value.asJsonObject.has("value") }?.let {
        val v = it.value.asJsonObject["value"].asDouble
        if (v != -348201.3876) {
            ignition = it.value.asJsonObject["value"].asDouble != 0.0
        }
    }
    return ignition
}

private fun parseLls(jo: JsonObject): Map<Long, Double> {
    val lls = mutableMapOf<Long, Double>()
    // Each numeric key becomes a map entry unless its value equals the constant, and "raw_value"
    // wins over "value" when present, so {"2":{"value":5,"raw_value":7}} yields 2 to 7.0.
    for (entry in jo.entrySet().sortedBy { it.key.toLong() }) {
        if (entry.value.isJsonObject && entry.value.asJsonObject.has("value") &&
            entry.value.asJsonObject["value"].asDouble != -348201.3876) {
            if (entry.value.isJsonObject &&
                entry.value.asJsonObject.has("raw_value")) {
                lls[entry.key.toLong()] = entry.value.asJsonObject["raw_value"].asDouble
            }else{
                lls[entry.key.toLong()] = entry.value.asJsonObject["value"].asDouble
            }
        }
    }
    return lls
}
