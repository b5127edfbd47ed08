/*
 * Recognises the server's error envelope in a JSON answer and wraps the outcome as a
 * RemoteResponse holding either the Error found or Unit.
 */
package com.jalberix.wialon.remote.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.remote.model.Error

/**
 * For calls whose answer is not read: an error answer gives the error, anything else success.
 */
class ErrorParser(gson: Gson) : ResponseParser<Unit>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<Unit> =
        parseError(je)?.let { RemoteResponse<Unit>(it) } ?: RemoteResponse(Unit)
}

/**
 * The server's error envelope: an object with a non-zero int "error" and an optional "reason".
 * A missing (null) answer is an error too.
 */
fun parseError(je: JsonElement?): Error? {
    if (je == null || je.isJsonNull) return Error()
    if (!je.isJsonObject) return null
    val jo: JsonObject = je.asJsonObject
    val code = jo.get("error")
    if (code == null || !code.isJsonPrimitive || !code.asJsonPrimitive.isNumber) return null
    // An error field of 0 means success: {"error":0} gives null, while {"error":7,"reason":"x"}
    // gives Error(7, "x"). Arrays and other non-objects never count as errors.
    if (code.asInt == 0) return null
    val reason = jo.get("reason")
    // A missing or non-primitive reason becomes an empty message.
    val message = if (reason != null && reason.isJsonPrimitive) reason.asString else ""
    return Error(code.asInt, message)
}

/**
 * JvmName keeps the extension from clashing on the JVM with the top-level function that takes the
 * same parameter.
 */
@JvmName("parseErrorOf")
fun JsonElement?.parseError(): Error? = parseError(this)
