/*
 * Edits a notification's Gson actions array in place. Two helpers each append an object {"t":
 * type, "p": properties}, and one removes a register-event entry.
 */
@file:JvmName("NotificationActionKt")

package com.jalberix.wialon.data.repository.notification

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun JsonArray.addSendMobileNotificationProps(appName: String, userId: Long) {
    val substanceJson = JsonObject()
    substanceJson.addProperty("t", NotificationAction.SEND_MOBILE_NOTIFICATION.value)

    val propsJson = JsonObject()
    // The apps value is JSON text, not a nested object: appName "x" with userId 7 gives {"x":[7]}.
    propsJson.addProperty("apps", "{\"$appName\":[$userId]}")
    propsJson.addProperty("store_msg", "1")

    substanceJson.add("p", propsJson)
    this.add(substanceJson)
}

fun JsonArray.addRegisterEventForUnitProps() {
    val substanceJson = JsonObject()
    substanceJson.addProperty("t", NotificationAction.REGISTER_EVENT_FOR_UNIT.value)

    val propsJson = JsonObject()
    propsJson.addProperty("flags", "0")

    substanceJson.add("p", propsJson)
    this.add(substanceJson)
}

fun JsonArray.removeRegisterEventForUnitProps() {
    var substanceJson: JsonElement? = null
    // Every element must be an object, or asJsonObject throws. Only the last match is kept and
    // removed after the loop, so at most one entry goes.
    for (jsonElement in this){
        val jsonObject = jsonElement.asJsonObject
        if (jsonObject.has("t") && jsonObject.get("t").asString == NotificationAction.REGISTER_EVENT_FOR_UNIT.value){
            substanceJson = jsonElement
        }
    }
    if(substanceJson != null){
        this.remove(substanceJson)
    }
}
