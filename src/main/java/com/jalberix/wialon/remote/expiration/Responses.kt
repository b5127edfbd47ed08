/*
 * Converts an HTTP response into a RemoteResponse carrying either ExpirationData or an Error. The
 * body is read as a JSON tree, and an error parsed from it is returned first. Otherwise one
 * settings sub-object is chosen and combined with the top-level daysCounter.
 */
package com.jalberix.wialon.remote.expiration

import com.google.gson.JsonElement
import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

fun parseExpirationMessageResponse(response: Response): RemoteResponse<ExpirationData> {

    val json = response.body?.toJsonTree()
    val error = json.parseError()
    if (error != null) {
        return RemoteResponse(error)
    }
    json!!
    // The isJsonObject check runs first and short-circuits, so hasValidObject never casts a
    // non-object.
    if (json.isJsonObject && json.hasValidObject("settings")) {
        val settingsJson = json.asJsonObject.get("settings").asJsonObject
        val daysCounter = json.asJsonObject.get("daysCounter").asInt

        with(settingsJson) {
            // Combined settings take precedence over personal ones
            val minimalOptions = when {
                hasValidObject("combined") -> {
                    get("combined").asJsonObject
                }
                hasValidObject("personal") -> {
                    get("personal").asJsonObject
                }
                else -> {
                    null
                }
            }

            if (minimalOptions != null) {
                // When either key is absent, control falls through to the generic Error below.
                if (minimalOptions.run { has("minDaysCounter") && has("flags") }) {

                    // The two trailing flags are always false from this parser.
                    return RemoteResponse(
                        ExpirationData(
                            minimalOptions.get("flags").asInt,
                            daysCounter,
                            minimalOptions.get("minDaysCounter").asInt,
                            false,
                            false
                        )
                    )
                }
            }
        }
    }
    // Reached when there is no settings object, neither sub-object exists, or a required key is
    // missing.
    return RemoteResponse(Error())
}

/**
 * Casts the receiver with asJsonObject, so callers must pass a JSON object.
 */
private fun JsonElement.hasValidObject(memberName: String): Boolean {
    with(this.asJsonObject) {
        return has(memberName) && get(memberName).isJsonObject
    }
}
