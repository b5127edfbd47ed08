/*
 * Reads a resource's notification from JSON with a hand-written Gson deserializer. @JsonAdapter
 * attaches it, so Gson uses it wherever this type is parsed. Missing keys, or keys of the wrong
 * JSON kind, give null for optional values and fixed defaults for the rest.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * A notification of a resource ("unf"), read with the keys of NotificationTemplateDetailed; the
 * trigger "trg" gives controlType ("t") and controlParameters ("p").
 */
@JsonAdapter(NotificationTemplate.Deserializer::class)
class NotificationTemplate(
    val id: Long,
    val name: String?,
    val text: String?,
    val activationTime: Int?,
    val deactivationTime: Int?,
    val maxAlarmCount: Int?,
    val maxTimeBetween: Int?,
    val timeOfAlarm: Int?,
    val minDurationAlertState: Int?,
    val minDurationPreviousState: Int?,
    val periodOfControl: Int?,
    val flags: Int,
    val timezone: Int,
    val language: String?,
    val itemsIds: Array<Long>,
    val actions: JsonArray,
    val controlType: String,
    val alarmCount: Int,
    val controlParameters: JsonObject?
) {
    /**
     * This is not read from the JSON; both the deserializer and createEmpty leave it null.
     */
    var resourceId: Long? = null

    /**
     * createEmpty uses the same defaults that the deserializer gives when a key is missing.
     */
    companion object {
        /** A notification known only by its id, e.g. a deleted one. */
        fun createEmpty(id: Int) = NotificationTemplate(
            id.toLong(), null, null, null, null, null, null, null, null, null, null, 0, 0, null,
            emptyArray(), JsonArray(), "", 0, null
        )
    }

    /**
     * Precondition: the element must be a JSON object with an id; otherwise asJsonObject or asLong
     * throws.
     */
    class Deserializer : JsonDeserializer<NotificationTemplate> {
        override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): NotificationTemplate {
            val jo = json.asJsonObject
            // These helpers read a key only when its value is a primitive, so an array, an object,
            // JSON null or a missing key gives null. A number written as a string still parses, so
            // "5" becomes 5.
            fun int(key: String): Int? = jo.get(key)?.takeIf { it.isJsonPrimitive }?.asInt
            fun string(key: String): String? = jo.get(key)?.takeIf { it.isJsonPrimitive }?.asString
            // The trigger is optional: without an object under trg, controlType is an empty string
            // and controlParameters is null.
            val trigger = jo.get("trg")?.takeIf { it.isJsonObject }?.asJsonObject
            // Arguments are positional and must follow the constructor's order. For example,
            // {"id":3,"trg":{"t":"speed"}} gives id 3 and controlType speed, with flags, timezone
            // and alarm count 0, an empty item-id array and empty actions.
            return NotificationTemplate(
                jo.get("id").asLong,
                string("n"),
                string("txt"),
                int("ta"),
                int("td"),
                int("ma"),
                int("mmtd"),
                int("cdt"),
                int("mast"),
                int("mpst"),
                int("cp"),
                int("fl") ?: 0,
                int("tz") ?: 0,
                string("la"),
                jo.get("un")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asLong }?.toTypedArray() ?: emptyArray(),
                jo.get("act")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray(),
                trigger?.get("t")?.takeIf { it.isJsonPrimitive }?.asString ?: "",
                int("ac") ?: 0,
                trigger?.get("p")?.takeIf { it.isJsonObject }?.asJsonObject
            )
        }
    }
}
