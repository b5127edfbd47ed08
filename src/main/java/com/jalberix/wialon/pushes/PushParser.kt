/*
 * Converts a Gson push payload into a NotificationMessage, whether the payload is wrapped under
 * "msg" or bare. Most fields are optional and fall back to empty strings, nulls, 0 or the current
 * time. The "t" field must exist, and the user id "ui" and object id "uid" become required through
 * the non-null assertions at the end.
 */
package com.jalberix.wialon.pushes

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationMessage

fun parsePushMessage(msgElem: JsonElement): NotificationMessage {
    val notificationElem: JsonObject = if (msgElem.asJsonObject.has("msg")) {
        msgElem.asJsonObject.get("msg").asJsonObject
    } else {
        msgElem.asJsonObject
    }

    // A missing "t" yields a null element, and asString then throws.
    val textElem = notificationElem.get("t").asString
    val userElem = notificationElem.get("cp")

    var userName = ""
    var userId: Long? = null
    // Stays 0 when "uh" is absent, and handleNotification accepts 0 for any server.
    var serverHash = 0
    // A "cp" that is not an object is ignored like a missing one, so the defaults stay in place.
    if (userElem != null && userElem.isJsonObject) {
        userName = if (userElem.asJsonObject.has("un")) {
            userElem.asJsonObject.get("un").asString
        } else {
            ""
        }
        userId = if (userElem.asJsonObject.has("ui")) {
            userElem.asJsonObject.get("ui").asLong
        } else {
            null
        }
        serverHash = if (userElem.asJsonObject.has("uh")) {
            userElem.asJsonObject.get("uh").asInt
        } else {
            0
        }
    }

    // Holds the current time in Unix seconds, kept unless "p" has a "tm" value.
    var timeElem = System.currentTimeMillis() / 1000
    val params = notificationElem.get("p")

    var notificationId = ""
    var objectName = ""
    var latitude: Double? = null
    var longitude: Double? = null
    var objectId: Long? = null
    if (params != null && params.isJsonObject) {
        notificationId = if (params.asJsonObject.has("nf")) {
            params.asJsonObject.get("nf").asString
        } else {
            ""
        }
        objectId = if (params.asJsonObject.has("uid")) {
            params.asJsonObject.get("uid").asLong
        } else {
            null
        }
        timeElem = if (params.asJsonObject.has("tm")) {
            params.asJsonObject.get("tm").asLong
        } else {
            timeElem
        }
        latitude = if (params.asJsonObject.has("y")) {
            params.asJsonObject.get("y").asDouble
        } else {
            null
        }
        longitude = if (params.asJsonObject.has("x")) {
            params.asJsonObject.get("x").asDouble
        } else {
            null
        }
        objectName = if (params.asJsonObject.has("unm")) {
            params.asJsonObject.get("unm").asString
        } else {
            ""
        }
    }
    // Throws NullPointerException when "cp" lacks "ui" or "p" lacks "uid".
    return NotificationMessage(
        userName = userName,
        userId = userId!!,
        unit = Item(objectId!!, objectName, null, false),
        text = textElem,
        notificationName = notificationId,
        time = timeElem,
        null,
        latitude = latitude,
        longitude = longitude,
        serverHash = serverHash
    )
}
