/*
 * Converts data-layer models into domain entities. UnitData becomes either a full AppUnit, whose
 * position, sensors, profile fields, parameters and video timeline are mapped by the helpers
 * below, or a SimpleUnit. Groups, resources and positions map field for field. Icon URLs get the
 * session id appended as a query parameter, and sensor settings are read from a JSON configuration
 * string.
 */
package com.jalberix.wialon.data.repository.item

import com.google.gson.JsonParser
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ProfileFieldData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.VideoTimelineModel
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Driver
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.Parameter
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.ProfileField
import com.jalberix.wialon.domain.entities.Resource
import com.jalberix.wialon.domain.entities.Sensor
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.TimelineSegmentDomain
import com.jalberix.wialon.domain.entities.VideoTimelineDomain

/**
 * Passes an empty driver list, so units mapped through this list call never carry attached
 * drivers.
 */
fun Collection<UnitData>.toAppUnitList(sid: String, measure: Int, serverTime: ServerTime, showDirection: Boolean, parameterAvailable: Boolean): List<AppUnit> {
    return map { unitData -> unitData.toDomain(sid, measure, serverTime, showDirection, parameterAvailable, emptyList()) }
}

/**
 * A null name becomes an empty string. The icon URL gets "?sid=" plus the session id, so "a/b.png"
 * with sid "x" becomes "a/b.png?sid=x".
 */
fun UnitData.toDomain(sid: String, measure: Int, serverTime: ServerTime, showDirection: Boolean, parameterAvailable: Boolean, attachedDrivers: List<Driver> = emptyList()): AppUnit {
    val name = name ?: ""
    val iconUrl = "$iconUrl?sid=$sid"
    val position = position?.toDomain()
    val sensors = sensors?.toDomain()
    val profileFields = profileFields?.toProfileFieldDomain()
    // Every driver needs a non-null name and phone, and every trailer a non-null name and id. A
    // null makes !! throw NullPointerException and fails the whole mapping.
    val drivers = drivers?.map { Pair(it.name!!, it.phone!!) }
    val trailers = trailer?.map { Pair(it.name!!, it.id!!) }
    // Parameters are dropped to null when parameterAvailable is false, even if the data has them.
    val parameters = if (parameterAvailable) parameters?.toDomainParameters() else null
    val customFields = customFields
    val adminFields = adminFields
    val iconRotated = property?.imageRotation
    // direction is shown only for a moving unit whose last position is less than an hour old
    val compassVisible = showDirection && (this.position?.let {
        it.speed > 0 && serverTime.time - it.time < 60 * 60
    } ?: false)
    val videoTimelineDomain = property?.videoTimeline?.toDomainVideoTimeline()
    // AppUnit is built by position, so argument order must match its constructor. ServerTime is
    // rebuilt from the incoming time and timeZone, and several slots are fixed to null or false
    // here.
    return AppUnit(id, uid, name, hardware, firstPhoneNumber, secondPhoneNumber, iconUrl, changeIconCounter, userAccessLevel, measureSystem, measure, position, mileageCounter, engineHoursCounter, gprsCounter, sensors, profileFields, drivers, trailers, parameters, customFields, adminFields, iconRotated, null, compassVisible, false, false, com.jalberix.wialon.domain.entities.ServerTime(serverTime.time, serverTime.timeZone), unitConnectionStatus, messageTime, null, null, videoTimelineDomain, attachedDrivers)
}

fun VideoTimelineModel.toDomainVideoTimeline(): VideoTimelineDomain {
    // Segments keep the order of the source timelines list.
    val timelineSegments = timelines.map { TimelineSegmentDomain(it.start_time, it.end_time) }
    return VideoTimelineDomain(update_time, start_time, end_time, timelineSegments)
}

fun Collection<ParameterData>.toDomainParameters(): List<Parameter> {
    return map { parameterData -> parameterData.toDomainParameter() }
}

fun ParameterData.toDomainParameter(): Parameter {
    return Parameter(name, value, time)
}

fun Collection<ProfileFieldData>.toProfileFieldDomain(): List<ProfileField> {
    return map { profileFieldData -> profileFieldData.toDomain() }
}

fun ProfileFieldData.toDomain(): ProfileField {
    return ProfileField(id, name, value)
}

fun Collection<SensorData>.toDomain(): List<Sensor> {
    return map { sensorData -> sensorData.toDomain() }
}

fun SensorData.toDomain(): Sensor {
    // The configuration is parsed as a JSON object with no catch. Text that is not a JSON object
    // throws from asJsonObject here, unlike in parseSensorIntervalDescriptions.
    val isProperties = JsonParser().parse(configuration).asJsonObject
    val showParam = isProperties["appear_in_popup"]?.asBoolean
    val order = isProperties["pos"]?.asInt
    val groupId = isProperties["calc_fuel"]?.asInt
    // Only a text_params value of 1 gives true. Any other number, or a missing key, gives false.
    val isTextOnly = isProperties["text_params"]?.asInt?.let { it == 1 } ?: false

    return Sensor(unitId, sensorId, name, type, description, metrics, sensorFlags, parameter, showParam, order, value, groupId, isTextOnly, parseSensorIntervalDescriptions(configuration).toMutableList())
}

/**
 * Returns an empty list when configuration is null. Any parse error is caught, its stack trace
 * printed, and an empty list returned.
 */
private fun parseSensorIntervalDescriptions(configuration: String?): List<Sensor.IntervalDescription> {
    if (configuration == null) return emptyList()
    return try {
        val json = JsonParser().parse(configuration).asJsonObject
        // A missing or non-object "ci" leaves ciObject null, which also results in an empty list.
        val ciObject = if (json.has("ci") && json["ci"].isJsonObject) json["ci"].asJsonObject else null
        ciObject?.entrySet()?.mapNotNull { (key, value) ->
            val element = value.asJsonObject
            // Entries lacking either "c" or "t" are skipped.
            // {"ci":{"0":{"c":1,"t":"A"},"1":{"t":"B"}}} gives one description with key "0". A
            // non-object entry throws from asJsonObject and empties the whole result.
            if (!element.has("c") || !element.has("t")) {
                return@mapNotNull null
            }
            Sensor.IntervalDescription(key, element["c"]?.asInt, element["t"]?.asString)
        } ?: emptyList()
    } catch (ex: Exception) {
        ex.printStackTrace()
        emptyList()
    }
}

fun Collection<GroupData>.toGroupList(sid: String): List<Group> {
    return map { groupData -> groupData.toDomain(sid) }
}

fun GroupData.toDomain(sid: String): Group {
    // The group icon URL gets the same sid suffix as unit icons. unitIds passes through unchanged.
    return Group(id, name, "$iconUrl?sid=$sid", unitIds)
}

fun Collection<UnitData>.toSimpleUnitList(sid: String): List<SimpleUnit> {
    return map { unitData -> unitData.toDomain(sid) }
}

fun UnitData.toDomain(sid: String): SimpleUnit {
    // A null name becomes an empty string here, as in the full AppUnit mapping.
    return SimpleUnit(id, name ?: "", "$iconUrl?sid=$sid")
}

fun Collection<ResourceData>.toResourcesList(): List<Resource> {
    return map { resourceData -> resourceData.toDomain() }
}

fun ResourceData.toDomain(): Resource {
    // Only the id is carried into the domain Resource.
    return Resource(id)
}

fun PositionData.toDomain(): Position {
    return Position(latitude, longitude, altitude, speed, course, satellitesCount, time, flag)
}
