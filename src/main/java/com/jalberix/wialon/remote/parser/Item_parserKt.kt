/*
 * Builds an Item from one unit's JSON object. parseItem reads each short key through check, so any
 * absent or JSON-null key leaves its field null, and it passes nested sections to the helpers
 * below. Most helpers give the element to the shared Gson instance with a TypeToken for the target
 * generic type. parseParameters and parseCustomProperty instead walk the entries one at a time and
 * skip those that lack the needed keys or that throw.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.remote.commands.Command
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.MessageModel
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.ProfileField
import com.jalberix.wialon.remote.model.Sensor
import com.jalberix.wialon.remote.model.VideoParams

fun parseItem(gson: Gson, jo: JsonObject, hostUrl: String = "", unitId: Long? = null): Item =
    Item().apply {
        // A non-null unitId takes precedence over the "id" key, so the id is set even when the
        // object lacks it.
        this.id = unitId ?: jo.check("id") { it.asLong }
        this.resourceId = jo.check("bact") { it.asLong }
        this.cls = jo.check("cls") { it.asInt }
        this.uid = jo.check("uid") { it.asString }
        this.name = jo.check("nm") { it.asString }
        this.hardware = jo.check("hw") { it.asLong }
        this.firstPhoneNumber = jo.check("ph") { it.asString }
        this.secondPhoneNumber = jo.check("ph2") { it.asString }

        // The "uri" value is prefixed with hostUrl, and with the default empty host it stays as it
        // is; host "h" and "/i.png" give "h/i.png".
        this.iconUrl = jo.check("uri") { "$hostUrl${it.asString}" }

        this.changeIconCounter = jo.check("ugi") { it.asInt }
        this.userAccessLevel = jo.check("uacl") { it.asLong }
        this.measureSystem = jo.check("mu") { it.asInt }
        this.position = jo.check("pos") { gson.fromJson(it, Position::class.java) }
        // The "prp", "vp", "sens", "flds", "aflds", "prms", "mapps" and "pflds" values must be
        // JSON objects, because asJsonObject throws on anything else and parseItem then fails.
        this.property = jo.check("prp") { parseProperty(gson, it.asJsonObject) }
        this.videoParams = jo.check("vp") { parseVideoParams(gson, it.asJsonObject) }
        this.unitIds = jo.check("u") { parseGroupItemUnitIds(gson, it) }
        this.mileageCounter = jo.check("cnm") { it.asLong }
        this.engineHoursCounter = jo.check("cneh") { it.asLong }

        this.gprsCounter = jo.check("cnkb") { it.asLong }
        this.sensors = jo.check("sens") { parseSensors(gson, it.asJsonObject) }
        this.customFields = jo.check("flds") { parseCustomProperty(gson, it.asJsonObject) }
        this.adminFields = jo.check("aflds") { parseCustomProperty(gson, it.asJsonObject) }
        this.parameters = jo.check("prms") { parseParameters(gson, it.asJsonObject) }
        this.commands = jo.check("cmds") { parseCommands(gson, it) }
        this.mobileAppsModels = jo.check("mapps") { parseMobileApps(gson, it.asJsonObject) }
        this.netConn = jo.check("netconn") { it.asInt }
        this.lastMessage = jo.check("lmsg") { gson.fromJson(it, MessageModel::class.java) }
        this.profileFields = jo.check("pflds") { parseProfileFields(gson, it.asJsonObject) }
        this.fl = jo.check("fl") { it.asInt }
    }

fun parseVideoParams(gson: Gson, jo: JsonObject?): VideoParams? {
    val type = object : TypeToken<VideoParams>() {}.type
    return gson.fromJson(jo, type)
}

fun parseProfileFields(gson: Gson, jo: JsonObject): Map<Int, ProfileField> {
    // The anonymous TypeToken subclass keeps the generic Map type that erasure would drop, and
    // Gson reads the JSON string keys as Int.
    val type = object : TypeToken<Map<Int, ProfileField>>() {}.type
    return gson.fromJson(jo, type)
}

fun parseParameters(gson: Gson, jo: JsonObject): List<ParameterData> {
    val type = object : TypeToken<Map<String, JsonElement>>() {}.type
    val map: Map<String, JsonElement> = gson.fromJson(jo, type)
    return ArrayList<ParameterData>().apply {
        map.forEach {
            try {
                // Only entries shaped like {"v": ..., "at": ...} are kept, and any other entries
                // are dropped silently.
                if (it.value.isJsonObject && it.value.asJsonObject.has("v") && it.value.asJsonObject.has("at")) {
                    val value = it.value.asJsonObject.get("v")
                    val addTime = it.value.asJsonObject.get("at")
                    // value.toString() keeps the raw JSON text, so a string value keeps its
                    // quotes: "5" is stored with quotes and the number 5 without them. The "at"
                    // value must be numeric.
                    add(ParameterData(it.key, value.toString(), addTime.asLong))
                }
            } catch (e: Exception) {
                // A failing entry is logged and skipped, so the rest of the map is still parsed.
                e.printStackTrace()
            }
        }
    }
}

fun parseCustomProperty(gson: Gson, jo: JsonObject): Map<Long, Pair<String, String>> {
    val type = object : TypeToken<Map<String, JsonObject>>() {}.type
    val map: Map<String, JsonObject> = gson.fromJson(jo, type)
    return mutableMapOf<Long, Pair<String, String>>().apply {
        map.forEach {
            try {
                if (it.value.isJsonObject && it.value.asJsonObject.has("n") && it.value.asJsonObject.has("v") && it.value.asJsonObject.has("id")) {
                    // The result key is the entry's inner "id", not its outer JSON key. When two
                    // entries share an id, the one reached later in iteration order wins.
                    this[it.value.asJsonObject.get("id").asLong] =
                        Pair(it.value.asJsonObject.get("n").asString, it.value.asJsonObject.get("v").asString)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

fun parseSensors(gson: Gson, jo: JsonObject): Map<Long, Sensor> {
    val type = object : TypeToken<Map<Long, Sensor>>() {}.type
    // Gson turns the object's string keys into Long keys, and a key that isn't a number makes
    // fromJson throw.
    return gson.fromJson(jo, type)
}

fun parseMobileApps(gson: Gson, jo: JsonObject): Map<Long, MobileAppModel> {
    val type = object : TypeToken<Map<Long, MobileAppModel?>>() {}.type
    return gson.fromJson(jo, type)
}

fun parseMobileApp(ja: JsonArray): MobileAppModel? {
    return try {
        val jsonArray = ja.asJsonArray
        // A non-null second element gives a default MobileAppModel. Otherwise the first element is
        // passed in as a Long, so [7, null] gives MobileAppModel(7). An array that is too short or
        // has the wrong types gives null.
        if (!jsonArray[1].isJsonNull) MobileAppModel() else MobileAppModel(jsonArray[0].asLong)
    } catch (e: Exception) {
        null
    }
}

private fun parseGroupItemUnitIds(gson: Gson, je: JsonElement): List<Long> {
    val itemType = object : TypeToken<List<Long>>() {}.type
    // "u" must be a JSON array of numbers.
    return gson.fromJson(je, itemType)
}

fun parseCommands(gson: Gson, je: JsonElement?): List<Command>? {
    val itemType = object : TypeToken<List<Command>>() {}.type
    // Gson returns null for a null je, so a missing command list stays null.
    return gson.fromJson(je, itemType)
}
