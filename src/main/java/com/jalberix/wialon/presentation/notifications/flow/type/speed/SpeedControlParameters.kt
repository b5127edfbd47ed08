/*
 * Converts the speed-control parameters JSON string to and from SpeedControlParameters. Parsing
 * falls back to defaults when the text or a field is unusable. Building keeps the stored object's
 * other keys, fills any missing base fields, and writes only the speed keys for the chosen limit
 * type.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.speed

import com.google.gson.JsonObject
import com.google.gson.JsonParser

fun parseSpeedControlParameters(parametersJson: String): SpeedControlParameters {
    val json = try {
        // Text that is not a JSON object, whether malformed or an array, lands in the catch, so
        // every field below takes its default.
        JsonParser.parseString(parametersJson).asJsonObject
    } catch (_: Exception) {
        JsonObject()
    }

    val speedingTolerance = if (json.has("speeding_tolerance")) {
        try {
            json.get("speeding_tolerance").asInt
        } catch (_: NumberFormatException) {
            10 // default
        }
    } else {
        10 // default
    }

    // Limits are read only as a pair, so {"min_speed":30} without max_speed yields 0 to 100.
    val (lowerSpeedLimit, upperSpeedLimit) = if (json.has("min_speed") && json.has("max_speed")) {
        val min = try {
            json.get("min_speed").asInt
        } catch (_: NumberFormatException) {
            0 // default
        }
        val max = try {
            json.get("max_speed").asInt
        } catch (_: NumberFormatException) {
            100 // default
        }
        min to max
    } else {
        0 to 100 // defaults
    }

    return SpeedControlParameters(
        speedingTolerance = speedingTolerance,
        lowerSpeedLimit = lowerSpeedLimit,
        upperSpeedLimit = upperSpeedLimit,
    )
}

fun buildSpeedControlParametersJson(
    parametersJson: String?,
    speedLimitType: SpeedNotificationUiState.SpeedLimitType,
    speedLimit: Int,
    lowerSpeedLimit: Int,
    upperSpeedLimit: Int,
): String {
    // The literal text null is treated like a missing value and gives a fresh object.
    val json = if (parametersJson.isNullOrEmpty() || parametersJson == "null") {
        JsonObject()
    } else {
        JsonParser.parseString(parametersJson).asJsonObject
    }

    // Ensure all required fields are present
    if (!json.has("sensor_type")) {
        json.addProperty("sensor_type", "")
    }
    if (!json.has("sensor_name_mask")) {
        json.addProperty("sensor_name_mask", "")
    }
    if (!json.has("lower_bound")) {
        json.addProperty("lower_bound", 0)
    }
    if (!json.has("upper_bound")) {
        json.addProperty("upper_bound", 0)
    }
    if (!json.has("driver")) {
        json.addProperty("driver", 0)
    }
    if (!json.has("merge")) {
        json.addProperty("merge", 0)
    }

    // Remove old speeding_tolerance, min_speed, max_speed fields
    if (json.has("speeding_tolerance")) {
        json.remove("speeding_tolerance")
    }
    if (json.has("min_speed")) {
        json.remove("min_speed")
    }
    if (json.has("max_speed")) {
        json.remove("max_speed")
    }

    // Add fields based on speed limit type
    when (speedLimitType) {
        SpeedNotificationUiState.SpeedLimitType.ROAD -> {
            json.addProperty("speeding_tolerance", speedLimit)
        }
        else -> {
            json.addProperty("min_speed", lowerSpeedLimit)
            json.addProperty("max_speed", upperSpeedLimit)
        }
    }

    return json.toString()
}
