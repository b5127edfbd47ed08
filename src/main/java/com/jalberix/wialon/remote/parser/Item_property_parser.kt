/*
 * Turns item property JSON into a Property model. parseProperty reads each flat key through the
 * check helpers. Keys whose value is JSON text go to private parsers that parse the string again
 * and catch their own exceptions. Those parsers return a fallback such as null, an empty list, a
 * placeholder map or NOT_SET, so one malformed value does not stop the rest. parseMessagesProperty
 * builds a Property that holds only user notifications.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.CustomProperty
import com.jalberix.wialon.data.model.MessageContents
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.model.Timeline
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.model.VideoTimelineModel
import com.jalberix.wialon.remote.model.Property

fun parseProperty(gson: Gson, jo: JsonObject): Property {
    val property = Property()
    property.gprsDuration = check(jo, "mu_gprs_durr") { it.asLong }
    property.mapLayer = jo.checkInt("m_ml")
    property.ringtoneId = jo.checkInt("m_rt")
    property.timeZone = jo.checkInt("tz")
    property.showDirection = jo.checkInt("muf")
    property.imageRotation = jo.checkIntBool("img_rot")
    property.monitoringMode = jo.checkIntBool("m_mm")
    // When check yields null for m_mm2, the field gets NOT_SET rather than null.
    property.newMonitoringMode = check(jo, "m_mm2") { parseNewMonitoringMode(it) }
            ?: MonitoringMode.NOT_SET
    property.trafficLayer = jo.checkIntBool("m_mt")
    property.unitIcons = jo.checkIntBool("m_ui")
    property.unitNames = jo.checkIntBool("m_un")
    property.driverNames = jo.checkIntBool("m_dn")
    property.mapProperties = jo.checkInt(CustomProperty.MAP_PROPERTIES.value)
    property.groupUnits = jo.checkIntBool("m_gu")
    property.geofences = jo.checkIntBool("m_ge")
    property.geofenceInsteadAddress = jo.checkIntBool("m_gia")
    property.geoDataSource = check(jo, "geodata_source") { it.asString }
    // distinct removes repeated unit ids and keeps the order of first occurrence, so "[4,4,7]"
    // becomes [4, 7].
    property.mobileMonitoringUnitIds =
        check(jo, "m_monu") { el -> parseMonitoringIds(gson, el).distinct() }
    property.hostingMonitoringUnitIds =
        check(jo, "monu") { el -> parseMonitoringIds(gson, el).distinct() }
    property.hostingMonitoringUnitsCreatedIds =
        check(jo, "mon_units_update") { el -> parseMonitoringUnitsCreatedIds(gson, el) }

    property.mobileMonitoringUnitsCreatedIds =
        check(jo, "mon_units_update_m") { el -> parseMonitoringUnitsCreatedIds(gson, el) }
    property.mobileMonitoringGroupIds = check<Map<Long, List<Long>>>(jo, "m_mongr") {
        parseGroupIds(gson, it)
    }
    property.hostingMonitoringGroupIds = check<Map<Long, List<Long>>>(jo, "mongr") {
        parseGroupIds(gson, it)
    }
    property.email = check(jo, "email") { it.asString }
    property.addressFormat = check(jo, "us_addr_fmt") { it.asString }

    property.mapZonesOld = check(jo, "zlst") { it.asString }
    property.mapZones = check(jo, "znsvlist") { it.asString }
    property.znsn = check(jo, "znsn") { it.asString }
    property.zlg = check(jo, "zlg") { it.asString }
    // A timeline that cannot be parsed leaves videoTimeline null, because parseVideoTimeline
    // returns null on any exception.
    property.videoTimeline = check(jo, "video_timeline"){ el -> parseVideoTimeline(gson, el) }
    return property
}

/**
 * The element holds JSON as a string, so it is parsed a second time. Only the first channel listed
 * in cha_ns is used: with cha_ns [3], the list is read from timelines["3"] and mapped to Timeline
 * objects by Gson. A missing field, a wrong type or an empty cha_ns throws, and the whole result
 * becomes null.
 */
private fun parseVideoTimeline(gson: Gson, je: JsonElement): VideoTimelineModel? {
    return try {
        val jsonObject = JsonParser().parse(je.asString).asJsonObject
        val updateTime = jsonObject.get("update_time").asLong
        val startTime = jsonObject.get("start_time").asLong
        val endTime = jsonObject.get("end_time").asLong
        val key= jsonObject.get("cha_ns").asJsonArray.first().asInt
        val timelineObj = jsonObject.get("timelines").asJsonObject.get(key.toString())
        val timelines = gson.fromJson<List<Timeline>>(timelineObj.toString(), object : TypeToken<List<Timeline>>() {}.type)
        VideoTimelineModel(updateTime,startTime,endTime, timelines)
    } catch (e: Exception) {
        return null
    }
}

/**
 * Index 0 holds the notification id, and index 1 holds either a notification object or JSON null.
 * An object with an id yields one entry whose text is the body field of the JSON string in d, or a
 * single space when there is none. JSON null yields a placeholder entry with time 0 and no
 * contents.
 */
fun parseMessagesProperty( ja: JsonArray): Property {
    val property = Property()
    val listUserNotifications = mutableListOf<UserNotificationModel>()
    val notificationId = ja[0]?.asInt
    ja[1]?.run {
        if (this.isJsonObject) {
            val jo = this.asJsonObject
            if (this.asJsonObject.has("id")) {
                val d = jo["d"].asString
                val h = jo["h"].asString
                val t = jo["t"].asLong
                val id = jo["id"].asInt
                val jsonObject = JsonParser().parse(d).asJsonObject
                val body =
                    if (jsonObject.has("body")) jsonObject.get("body").asString else " "
                listUserNotifications.add(
                    UserNotificationModel(notificationId, t, MessageContents(body), h, "", false)
                )
            }
        }
        null
    }

    if (ja[1].isJsonNull || ja[1] == null) {
        listUserNotifications.add(UserNotificationModel(notificationId, 0, null, "", "", false))
    }
    property.userNotifications = listUserNotifications
    return property
}

/**
 * The string maps a group id to its unit ids. Entries under key 0 are dropped, so
 * "{\"0\":[1],\"5\":[2,3]}" gives {5: [2, 3]}. When nothing is left, or parsing fails, the method
 * returns the map {0: [0]} instead of an empty map.
 */
private fun parseGroupIds(gson: Gson, je: JsonElement): Map<Long, List<Long>> {
    return try {
        val map = gson.fromJson<Map<Long, List<Long>>>(je.asString,
                object : TypeToken<Map<Long, List<Long>>>() {}.type)
        val filtered = mutableMapOf<Long, List<Long>>()
        for ((k, v) in map) {
            if (k != 0L) filtered[k] = v
        }
        if (filtered.isEmpty()) mapOf(0L to listOf(0L)) else filtered
    } catch (e: Exception) {
        return mapOf(0L to listOf(0L))
    }
}

/**
 * Null entries are dropped after parsing, so "[1,null,2]" gives [1, 2]. A string that cannot be
 * parsed gives [0].
 */
private fun parseMonitoringIds(gson: Gson, je: JsonElement): List<Long> {
    val ids = try {
        gson.fromJson<List<Long?>>(je.asString, object : TypeToken<List<Long?>>() {}.type)
    } catch (e: Exception) {
        listOf(0L)
    }
    return ids.filterNotNull()
}

fun parseNewMonitoringMode(je: JsonElement): MonitoringMode {
    return try {
        je.asInt.let { MonitoringMode.fromInt(it) }
    } catch (e: Exception) {
        MonitoringMode.NOT_SET
    }
}

/**
 * The string holds lists keyed by action name, and only the "add" list is returned. For example,
 * "{\"add\":[9],\"del\":[2]}" gives [9]. A missing "add" key or a parse failure gives an empty
 * list.
 */
private fun parseMonitoringUnitsCreatedIds(gson: Gson, je: JsonElement): List<Long> {
    return try {
        val ids = gson.fromJson<Map<String, List<Long>>>(
                je.asString,
                object : TypeToken<Map<String, List<Long>>>() {}.type
        )
        if (ids.containsKey("add")) ids["add"]
                ?: emptyList() else emptyList()
    } catch (e: Exception) {
        emptyList()
    }
}
