/*
 * Converts between a notification's geofence parameters JSON and GeoFenceControlParameters.
 * parseGeoFenceControlParameters reads the comma-separated geozone_ids string and the type flag.
 * buildGeoFenceControlParametersJson writes both back into the caller's JSON, keeping its other
 * keys and filling defaults only for missing ones. Names are neither read nor written, so a
 * parsed-then-built string carries ids only.
 */
@file:JvmName("GeoFenceControlParametersKt")

package com.jalberix.wialon.presentation.notifications.flow.type.geofence

import com.google.gson.JsonObject
import com.google.gson.JsonParser

fun parseGeoFenceControlParameters(parametersJson: String?): GeoFenceControlParameters? {
    // A missing, empty or literal "null" string yields null instead of a parameters object.
    if (parametersJson.isNullOrEmpty() || parametersJson == "null") {
        return null
    }
    val jsonObject = JsonParser.parseString(parametersJson).asJsonObject

    val geoFences = mutableListOf<GeoFenceControlParameters.GeoFence>()
    if (jsonObject.has("geozone_ids")) {
        // Each entry is decoded on its own, so a bad entry is skipped through the catch without
        // dropping the rest.
        val geoZoneIds = jsonObject["geozone_ids"].asString.split(",")
        geoZoneIds.forEach {
            try {
                val isGroup = it.contains("gr")
                // Example: "gr12_34:5" gives isGroup true, resource 12 and id 34, and the part
                // after the colon is discarded. Any "gr" in the entry is stripped, not only a
                // leading one.
                val geoFenceId = it.replace("gr", "")
                val resourceId = geoFenceId.split("_").getOrNull(0)?.toLong()
                val geoFence = geoFenceId.split("_").getOrNull(1)?.split(":")?.getOrNull(0)?.toLong()

                // Entries without an underscore-separated id pair are dropped without an error.
                if (resourceId != null && geoFence != null) {
                    geoFences.add(
                        GeoFenceControlParameters.GeoFence(
                            resourceId = resourceId,
                            id = geoFence,
                            isGeoFenceGroup = isGroup
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // A type of 0 means trigger inside and any other value means outside. A missing key defaults
    // to inside.
    val triggerInsideGeoFences = if (jsonObject.has("type")) {
        jsonObject["type"].asInt == 0
    } else {
        true
    }
    return GeoFenceControlParameters(triggerInsideGeoFences, geoFences)
}

fun buildGeoFenceControlParametersJson(
    parametersJson: String?,
    triggerInsideGeoFences: Boolean,
    selectedGeoFences: List<GeoFenceControlParameters.GeoFence>,
): String {
    // Starts from the caller's JSON so that keys this screen does not edit survive the rewrite.
    val jsonObject = if (parametersJson.isNullOrEmpty() || parametersJson == "null") {
        JsonObject()
    } else {
        JsonParser.parseString(parametersJson).asJsonObject
    }
    // Defaults are added only when a key is absent, and existing values are left untouched.
    if (!jsonObject.has("sensor_type")) {
        jsonObject.addProperty("sensor_type", "")
    }
    if (!jsonObject.has("sensor_name_mask")) {
        jsonObject.addProperty("sensor_name_mask", "")
    }
    if (!jsonObject.has("lower_bound")) {
        jsonObject.addProperty("lower_bound", 0)
    }
    if (!jsonObject.has("upper_bound")) {
        jsonObject.addProperty("upper_bound", 0)
    }
    if (!jsonObject.has("merge")) {
        jsonObject.addProperty("merge", 0)
    }

    if (jsonObject.has("geozone_ids")) {
        jsonObject.remove("geozone_ids")
    }
    // Example: group (12,34) and plain (12,56) become "gr12_34,12_56". An empty list writes an
    // empty string.
    var saveGeoZoneIds = ""
    selectedGeoFences.forEach { geoFence ->
        saveGeoZoneIds += if (geoFence.isGeoFenceGroup) {
            "gr${geoFence.resourceId}_${geoFence.id},"
        } else {
            "${geoFence.resourceId}_${geoFence.id},"
        }
    }
    jsonObject.addProperty(
        "geozone_ids",
        if (saveGeoZoneIds.isNotEmpty()) saveGeoZoneIds.removeSuffix(",") else saveGeoZoneIds
    )

    if (jsonObject.has("type")) {
        jsonObject.remove("type")
    }
    // Inside maps to 0 and outside to 1, matching how the parse step reads it.
    jsonObject.addProperty("type", if (triggerInsideGeoFences) 0 else 1)

    if (!jsonObject.has("min_speed")) {
        jsonObject.addProperty("min_speed", 0)
    }
    if (!jsonObject.has("max_speed")) {
        jsonObject.addProperty("max_speed", 0)
    }
    if (!jsonObject.has("lo")) {
        // lo is set only when absent, so an existing value is kept whatever triggerInsideGeoFences
        // is.
        jsonObject.addProperty("lo", if (triggerInsideGeoFences) "OR" else "AND")
    }

    return jsonObject.toString()
}
