/*
 * Collects updates of the session user into one UserData. Each parse call adds the recognised keys
 * of one update, and the first recognised key creates the UserData with the given user id. result
 * returns that same object. Properties are merged rather than replaced, and mobile applications
 * are appended to those already gathered, so an instance spans one round of updates.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.PropertyData
import com.jalberix.wialon.data.model.item.UserPropertyData
import com.jalberix.wialon.remote.parser.parseMessagesProperty
import com.jalberix.wialon.remote.parser.parseMobileApp
import com.jalberix.wialon.remote.parser.parseProperty

/**
 * Accumulates the changes of the session user across parse() calls: changed properties ("prpu"),
 * user messages ("usnfu"), mobile applications ("mappsu"), name, measure, access and flags.
 */
class UserUpdate(private val gson: Gson) {
    /**
     * Stays null until a recognised key is parsed, so an update that holds only unknown keys
     * leaves result null.
     */
    private var user: UserData? = null

    val result: UserData?
        get() = user

    /**
     * Unknown keys are ignored, and prpu, usnfu and mappsu are skipped when their JSON kind is
     * wrong. For fl, a set bit 2 means the password cannot be changed: fl 3 gives false, and fl 1
     * gives true.
     */
    fun parse(userId: Long, jo: JsonObject) {
        for ((key, value) in jo.entrySet()) {
            when (key) {
                "prpu" -> if (value.isJsonObject) {
                    appendProperty(userId, parseProperty(gson, value.asJsonObject).toUserPropertyData())
                }
                "usnfu" -> if (value.isJsonArray) {
                    appendProperty(userId, parseMessagesProperty(value.asJsonArray).toUserPropertyData())
                }
                "mappsu" -> if (value.isJsonArray) {
                    // If parseMobileApp returns null, nothing is added.
                    parseMobileApp(value.asJsonArray)?.let { app ->
                        @Suppress("UNCHECKED_CAST")
                        val apps = user?.get(ItemData.Field.MOBILE_APP) as? List<*> ?: emptyList<Any>()
                        // Builds a new list with the app at the end and stores it, so earlier apps
                        // are kept; the same app sent twice appears twice.
                        append(userId, ItemData.Field.MOBILE_APP, apps + app.toData())
                    }
                }
                "nm" -> append(userId, ItemData.Field.NAME, value.asString)
                "mu" -> append(userId, ItemData.Field.MEASURE_SYSTEM, value.asInt)
                "uacl" -> append(userId, ItemData.Field.USER_ACCESS_LEVEL, value.asLong)
                "fl" -> append(userId, ItemData.Field.CAN_CHANGE_PASSWORD, value.asInt and 2 == 0)
            }
        }
    }

    /** Later property changes are merged into the ones already read in this round. */
    private fun appendProperty(userId: Long, property: UserPropertyData) {
        // A stored value that is not a UserPropertyData counts as absent and gets replaced.
        val current = user?.get(ItemData.Field.PROPERTY) as? UserPropertyData
        if (current == null) {
            append(userId, ItemData.Field.PROPERTY, property)
        } else {
            // The current messages are saved before the merge because the copy below may overwrite
            // them. For example, an earlier usnfu with message A and a new one with message B end
            // as A then B.
            val messages = current.notifications
            // The fields that getNotNullFields returns are written onto the current property,
            // which is changed in place.
            property.getNotNullFields().forEach { (field, value) -> current.put(field, value) }
            // each message comes in its own "usnfu": those of one round add up
            if (messages != null && property.notifications != null) current.put(PropertyData.Field.MESSAGES, messages + property.notifications!!)
        }
    }

    /**
     * The first change creates the UserData with this userId. Later changes go into the same
     * object, so a different userId passed later is not applied.
     */
    private fun append(userId: Long, field: ItemData.Field, value: Any) {
        val current = user
        if (current == null) {
            user = UserData(userId, field, value)
        } else {
            current.put(field, value)
        }
    }
}
