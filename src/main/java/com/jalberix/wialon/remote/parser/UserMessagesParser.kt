/*
 * Collects user notifications from an items-update answer. Each array element holding both "d" and
 * "i" is opened at d.usnf, and every notification entry there with a "d" field becomes a
 * UserNotificationModel. The text, heading, time and id come from its "d", "h", "t" and "id"
 * fields, and the text is further unwrapped when it is itself JSON. Results keep the order of the
 * array and of each usnf object.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalberix.wialon.data.model.MessageContents
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError

class UserMessagesParser(gson: Gson) : ResponseParser<List<UserNotificationModel>>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<List<UserNotificationModel>> {
        parseError(je)?.let {
            return RemoteResponse(it)
        }
        val messages = mutableListOf<UserNotificationModel>()
        // If je is null here, the loop is skipped and an empty list is returned.
        je?.asJsonArray?.forEach { json: JsonElement ->
            val jObject = json.asJsonObject
            if (jObject.has("d") && jObject.has("i")) {
                val jO = jObject["d"].asJsonObject
                if (jO.has("usnf")) {
                    val jSO = jO["usnf"].asJsonObject
                    val vRS = jSO.entrySet()
                    vRS.forEach { entry ->
                        if (entry.value.asJsonObject.has("d")) {
                            var body: String = entry.value.asJsonObject["d"].asString
                            val title: String = entry.value.asJsonObject["h"].asString
                            val timeStamp: Long = entry.value.asJsonObject["t"].asLong
                            val id: Int = entry.value.asJsonObject["id"].asInt
                            try {
                                val contents = JsonParser().parse(body)
                                // When the text parses as a JSON object, only its "body" string is
                                // kept, and an object without "body" gives a single space; e.g.
                                // {"body":"Fuel low"} becomes "Fuel low".
                                body = if (contents.asJsonObject.has("body")) {
                                    contents.asJsonObject["body"].asString
                                } else {
                                    " "
                                }
                            } catch (ex: Exception) {
                                // not JSON: the raw text is kept as the body
                            }
                            messages.add(
                                UserNotificationModel(
                                    id,
                                    timeStamp,
                                    MessageContents(body),
                                    title,
                                    "",
                                    false
                                )
                            )
                        }
                    }
                }
            }
        }
        return RemoteResponse(messages)
    }
}
