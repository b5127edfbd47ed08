/*
 * Reads an OkHttp response body into a Gson tree and pulls optional fields from JSON objects,
 * giving null when a key is absent or holds JSON null.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.ResponseBody

fun ResponseBody.toJsonTree(): JsonElement {
    // string() consumes the body, which OkHttp allows only once per response.
    val str = string()
    val jp = JsonParser()
    return jp.parse(str)
}

fun <T> JsonObject.check(key: String, to: (JsonElement) -> T): T? {
    return if (has(key) && !get(key).isJsonNull) to(get(key)) else null
}

@JvmName("checkKey")
fun <T> check(jo: JsonObject, key: String, to: (JsonElement) -> T): T? = jo.check(key, to)

fun JsonObject.checkIntBool(key: String): Int? {
    return if (has(key) && !get(key).isJsonNull) {
        try {
            val result = get(key).asInt
            // Numbers other than 0 or 1 become 0, so 5 gives 0.
            if (result != 0 && result != 1) 0 else result
        } catch (e: NumberFormatException) {
            0
        }
    } else null
}

fun JsonObject.checkInt(key: String): Int? {
    return if (has(key) && !get(key).isJsonNull) {
        try {
            get(key).asInt
        } catch (e: NumberFormatException) {
            // A string that isn't a number gives 0 here, not null.
            0
        }
    } else null
}
