/*
 * Converts between a parameter-in-message notification's control-parameter JSON and
 * ParamInMessageControlParameters. Bad JSON, a wrong type or a bad bound never makes parsing
 * throw; each value falls back on its own, so {"type":1,"param":"p1","lower_bound":10} gives out
 * of range, p1, 10.0..1.0. Building starts from the current JSON. @file:JvmName names the Java
 * facade class ParamInMessageControlParametersKt instead of the default, which would end in a
 * second Kt.
 */
@file:JvmName("ParamInMessageControlParametersKt")

package com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Reads the control parameters of a "parameter in message" notification: "param" (the parameter
 * name), "type" (0 in range, anything else out of range), "lower_bound" and "upper_bound". Absent
 * or unreadable values fall back to: in range, no parameter, -1.0..1.0.
 */
fun parseParamInMessageControlParameters(parametersJson: String?): ParamInMessageControlParameters {
    val json = try {
        // A null input, or JSON that is not an object, makes the parser or asJsonObject throw, so
        // every such input ends in an empty object.
        JsonParser.parseString(parametersJson ?: "").asJsonObject
    } catch (_: Exception) {
        JsonObject()
    }
    val triggerInRange = try {
        // A type that is present but not an integer, such as "abc", throws and counts as in range,
        // while any integer other than 0, such as 2, counts as out of range.
        if (json.has("type")) json["type"].asInt == 0 else true
    } catch (_: Exception) {
        true
    }
    val selectedParameter = if (json.has("param")) json["param"].asString else ""
    val lowLimit = try {
        if (json.has("lower_bound")) json["lower_bound"].asDouble else DEFAULT_LOW_LIMIT
    } catch (_: Exception) {
        DEFAULT_LOW_LIMIT
    }
    val highLimit = try {
        if (json.has("upper_bound")) json["upper_bound"].asDouble else DEFAULT_HIGH_LIMIT
    } catch (_: Exception) {
        DEFAULT_HIGH_LIMIT
    }
    return ParamInMessageControlParameters(triggerInRange, selectedParameter, lowLimit, highLimit)
}

/**
 * Writes the control parameters of a "parameter in message" notification into the current ones,
 * so fields it does not know survive. The bounds are written as numbers when they parse, else as
 * the text given.
 */
fun buildParamInMessageControlParametersJson(
    currentControlParametersJson: String?,
    paramInMessageType: Boolean,
    paramName: String,
    lowerBound: String,
    higherBound: String
): String {
    val json = try {
        JsonParser.parseString(currentControlParametersJson ?: "").asJsonObject
    } catch (_: Exception) {
        JsonObject()
    }
    // kind and text_mask are added only when missing, so stored values survive, while param, type
    // and both bounds are always overwritten.
    if (!json.has("kind")) {
        json.addProperty("kind", 0)
    }
    if (!json.has("text_mask")) {
        json.addProperty("text_mask", "")
    }
    json.addProperty("param", paramName)
    json.addProperty("type", if (paramInMessageType) 0 else 1)
    addBound(json, "lower_bound", lowerBound)
    addBound(json, "upper_bound", higherBound)
    return json.toString()
}

private fun addBound(json: JsonObject, key: String, value: String) {
    val number = value.trim().toDoubleOrNull()
    if (number != null) json.addProperty(key, number) else json.addProperty(key, value)
}

private const val DEFAULT_LOW_LIMIT = -1.0
private const val DEFAULT_HIGH_LIMIT = 1.0
