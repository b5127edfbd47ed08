/*
 * Converts between the network data models and the database rows, in both directions, as extension
 * functions. On the way in, a list of units is split into unit rows paired with optional position
 * rows, plus flat lists of command and sensor rows. On the way out, unit rows with their positions
 * rebuild unit data, and group rows with their units rebuild a map from group to units. Values
 * with no column, such as the live sensor value or the extras kept in memory, come back null
 * unless the caller passes them in.
 */
package com.jalberix.wialon.local.item

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ProfileFieldData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.composite.FullUnitWithGroup
import com.jalberix.wialon.local.composite.UnitWithPosition
import com.jalberix.wialon.local.sensor.ProfileFieldEntity
import com.jalberix.wialon.local.sensor.SensorEntity
import com.jalberix.wialon.local.unitstate.UnitStateEntity

// Data models to database rows and back.

fun PositionData.toEntity(unitId: Long) = PositionEntity(
    unitId, latitude, longitude, altitude, speed, course, satellitesCount, time, flag
)

/**
 * The owning unit id is dropped because position data carries no owner; the other values keep the
 * same order as in toEntity.
 */
fun PositionEntity.toData() = PositionData(
    latitude, longitude, altitude, speed, course, satellitesCount, time, flag
)

/**
 * Position, sensors, commands and the in-memory extras are not part of this row; they go to their
 * own tables or are not stored at all.
 */
fun UnitData.toEntity() = UnitEntity(
    id, uid, name, hardware, firstPhoneNumber, secondPhoneNumber, iconUrl, changeIconCounter,
    userAccessLevel, measureSystem, property, mileageCounter, engineHoursCounter,
    unitConnectionStatus, gprsCounter
)

/**
 * A unit with no position gets a null position row, so only its unit row exists until a position
 * arrives.
 */
fun List<UnitData>.toUnitWithPositionList(): List<UnitWithPosition> = map {
    UnitWithPosition(it.toEntity(), it.position?.toEntity(it.id))
}

/**
 * The commands of all the units, each row tagged with its unit.
 */
fun List<UnitData>.toCommands(): List<CommandEntity> =
    flatMap { unit -> unit.commands?.toCommandEntity(unit.id) ?: emptyList() }

/**
 * Unlike commands, sensor rows are not tagged with the unit here; each keeps the unitId already
 * present in its sensor data.
 */
fun List<UnitData>.toSensors(): List<SensorEntity> =
    flatMap { unit -> unit.sensors?.toSensorEntityList() ?: emptyList() }

/**
 * unitId is set after construction because the entity constructor does not take it; the row id is
 * not passed in, while toCommandData copies it back out.
 */
fun CommandData.toCommandEntity(unitId: Long) =
    CommandEntity(name, commandType, params, accessLevel, connectionType).also { it.unitId = unitId }

fun List<CommandData>.toCommandEntity(unitId: Long): List<CommandEntity> = map { it.toCommandEntity(unitId) }

fun CommandEntity.toCommandData() = CommandData(id, name, commandType, params, accessLevel, connectionType)

fun List<CommandEntity>.toCommandDataList(): List<CommandData> = map { it.toCommandData() }

fun SensorData.toEntity() = SensorEntity(
    unitId, sensorId, name, type, description, metrics, sensorFlags, parameter, configuration
)

fun List<SensorData>.toSensorEntityList(): List<SensorEntity> = map { it.toEntity() }

/**
 * The current sensor value is not stored, so it reads back as null.
 */
fun SensorEntity.toData() = SensorData(
    unitId, sensorId, name, type, description, metrics, sensorFlags, parameter, configuration, null
)

/**
 * The JvmName gives this function its own JVM signature, because every List receiver erases to the
 * same type as the other List toData functions in this file.
 */
@JvmName("sensorsToData")
fun List<SensorEntity>.toData(): List<SensorData> = map { it.toData() }

/**
 * The field id is widened to Long for storage and narrowed with toInt in toData, so a stored id
 * round-trips only while it fits in an Int.
 */
fun ProfileFieldData.toEntity() = ProfileFieldEntity(unitId, id.toLong(), name, value)

fun List<ProfileFieldData>.toProfileFieldsEntityList(): List<ProfileFieldEntity> = map { it.toEntity() }

fun ProfileFieldEntity.toData() = ProfileFieldData(unitId, fieldId.toInt(), name, value)

/**
 * The member unit ids travel with the group row as one value, and GroupEntity.toData hands them
 * back unchanged.
 */
fun GroupData.toEntity() = GroupEntity(id, name, iconUrl, unitIds)

fun List<GroupData>.toGroupEntityList(): List<GroupEntity> = map { it.toEntity() }

fun GroupEntity.toData() = GroupData(id, name, iconUrl, unitIds)

/**
 * The stored unit with its sensors and profile fields; the custom and admin fields, parameters,
 * drivers and trailers are only kept in memory and are passed in.
 */
fun UnitWithPosition.toData(
    sensors: List<SensorEntity>? = null,
    profileFields: List<ProfileFieldEntity>? = null,
    customFields: Map<Long, Pair<String, String>>? = null,
    adminFields: Map<Long, Pair<String, String>>? = null,
    parameters: List<ParameterData>? = null,
    drivers: List<Driver>? = null,
    trailers: List<Trailer>? = null
) = UnitData(
    id = unit.id,
    uid = unit.uid,
    name = unit.name,
    hardware = unit.hardware,
    firstPhoneNumber = unit.firstPhoneNumber,
    secondPhoneNumber = unit.secondPhoneNumber,
    iconUrl = unit.iconUrl,
    changeIconCounter = unit.changeIconCounter,
    userAccessLevel = unit.userAccessLevel,
    measureSystem = unit.measureSystem,
    position = position?.toData(),
    property = unit.property,
    mileageCounter = unit.mileageCounter,
    engineHoursCounter = unit.engineHoursCounter,
    gprsCounter = unit.gprsCounter,
    sensors = sensors?.toData(),
    profileFields = profileFields?.map { it.toData() },
    drivers = drivers,
    trailers = trailers,
    customFields = customFields,
    adminFields = adminFields,
    parameters = parameters,
    unitConnectionStatus = unit.unitConnectionStatus
)

/**
 * No sensors, profile fields or extras are passed in, so every unit in the result has them null.
 */
fun List<UnitWithPosition>.toUnitWithPositionDataList(): List<UnitData> = map { it.toData() }

/**
 * Each group with its units, in the order the rows come.
 */
fun List<FullUnitWithGroup>.convertToGroupedUnits(): Map<GroupData, List<UnitData>> =
    associate { it.group.toData() to it.units.toUnitWithPositionDataList() }

/**
 * A null start or end point leaves all three of its columns null; fuelLevel is stored in the
 * fuelLevelWithMetrics column.
 */
fun UnitState.toDao() = UnitStateEntity(
    unitId = id,
    from_t = from?.timeMs,
    from_x = from?.x,
    from_y = from?.y,
    to_t = to?.timeMs,
    to_x = to?.x,
    to_y = to?.y,
    state = state,
    ignition = ignition,
    maxSpeed = maxSpeed,
    currSpeed = currSpeed,
    avgSpeed = avgSpeed,
    avgSpeedWithMetrics = avgSpeedWithMetrics,
    distance = distance,
    distanceWithMetrics = distanceWithMetrics,
    fuelLevelWithMetrics = fuelLevel,
    odometer = odometer,
    course = course,
    altitude = altitude
)

fun List<UnitState>.toDao(): List<UnitStateEntity> = map { it.toDao() }

/**
 * A point is rebuilt when any of its three columns is set, so the all-null triple written by toDao
 * for a missing point reads back as null.
 */
fun UnitStateEntity.toData() = UnitState(
    from = if (from_t != null || from_x != null || from_y != null) Point(from_t, from_y, from_x) else null,
    to = if (to_t != null || to_x != null || to_y != null) Point(to_t, to_y, to_x) else null,
    id = unitId,
    ignition = ignition,
    state = state,
    maxSpeed = maxSpeed,
    currSpeed = currSpeed,
    avgSpeed = avgSpeed,
    avgSpeedWithMetrics = avgSpeedWithMetrics,
    distance = distance,
    distanceWithMetrics = distanceWithMetrics,
    fuelLevel = fuelLevelWithMetrics,
    odometer = odometer,
    course = course,
    altitude = altitude
)

/**
 * States by unit id.
 */
@JvmName("unitStatesToData")
fun List<UnitStateEntity>.toData(): Map<Long, UnitState> = associate { it.unitId to it.toData() }
