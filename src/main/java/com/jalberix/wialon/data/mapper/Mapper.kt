package com.jalberix.wialon.data.mapper

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.LocationData
import com.jalberix.wialon.data.model.UnitEventModel
import com.jalberix.wialon.data.model.item.Point as ItemPoint
import com.jalberix.wialon.data.model.item.UnitState as ItemUnitState
import com.jalberix.wialon.data.repository.command.CommandTemplateData
import com.jalberix.wialon.data.repository.command.FieldData
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.Sensor
import com.jalberix.wialon.domain.entities.ServerTime as DomainServerTime
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.CommandTemplate
import com.jalberix.wialon.domain.interactor.commands.Field

//Data models to Domain models
fun CommandTemplateData.toDomain(): CommandTemplate = CommandTemplate(type, hwFormat).also {
    it.fields.addAll(fields.map { it.toDomain() })
}

fun FieldData.toDomain(): Field = Field(
    label,
    type,
    title,
    defaultValue,
    validate,
    min,
    max,
    maxLength,
    required,
    value,
    id
)

/**
 * Latitude and longitude go through the constructor; altitude, speed and bearing are set on the
 * new object afterwards.
 */
fun LocationData.toDomain(): Location = Location(latitude, longitude).also {
    it.altitude = altitude
    it.speed = speed
    it.bearing = bearing
}

fun Collection<CommandData>.toDomainCommand(): List<Command> = map { it.toDomain() }

fun CommandData.toDomain(template: CommandTemplateData? = null) =
    Command(name, commandType, "", accessLevel, params, template?.toDomain())

//----------------------------------------------------------------------------------------------------------------------

//Data models to Domain models
fun ItemPoint.toDomain() = Point(timeMs, y, x)

/**
 * The domain state gets a new ServerTime built from the given one's time and timeZone.
 */
fun ItemUnitState.toDomain(serverTime: ServerTime): UnitState {
    return UnitState(
        this.from?.toDomain(),
        this.to?.toDomain(),
        state, ignition, maxSpeed, currSpeed, avgSpeed,
        avgSpeedWithMetrics, distance, distanceWithMetrics,
        fuelLevel, odometer, course, altitude, DomainServerTime(
            serverTime.time, serverTime.timeZone
        )
    )
}

fun Collection<UnitEventModel>.toDomain(): List<UnitEvent> = map { it.toDomain() }

fun Collection<Event>.toDomainSimply(isLocalVersionLowerThan2304: Boolean): List<UnitEvent> =
    this.map {
        when (it.type) {
            Event.STATE_SPEEDING -> it.childEventToDomain(isLocalVersionLowerThan2304)
            else -> it.toDomain(isLocalVersionLowerThan2304)
        }
    }

/**
 * Takes the unit from the second space-separated word of speedWithMetrics: 90 and "72 km/h" give
 * "90 km/h". With no space the unit is empty, giving "90 "; either argument null gives null.
 */
fun addMetricsToSpeed(speed: Int?, speedWithMetrics: String?): String? {
    return if (speed != null && speedWithMetrics != null) {
        val metrics = try {
            speedWithMetrics.split(" ")[1]
        } catch (e: Exception) {
            ""
        }
        "$speed $metrics"
    } else null
}

/**
 * Duration is to.timeMs minus from.timeMs in seconds, so 1000 and 61000 give 60; a missing end or
 * a negative span gives 0. Max speed takes its unit from avgSpeedWithMetrics, and a missing type
 * becomes 1.
 */
fun Event.toDomain(
    isLocalVersionLowerThan2304: Boolean,
    parkingTime: Long = 0L,
    tripTime: Long = 0L,
    summaryTrack: List<Position>? = null,
    absoluteFuelConsumptionByDay: Double? = null,
    averageFuelConsumptionByDay: Double? = null,
    userMeasure: Int? = null
) = UnitEvent(
    this.id, this.from?.toDomain(), this.to?.toDomain(), "", null, this.formattedValue, null,
    this.avgSpeedWithMetrics, this.distanceWithMetrics,
    addMetricsToSpeed(this.maxSpeed, this.avgSpeedWithMetrics), this.distance,
    this.type ?: 1,
    ((this.to?.timeMs ?: 0) - (this.from?.timeMs ?: 0)).let { if (it > 0) it / 1000 else 0L },
    tripTime, parkingTime,
    track = summaryTrack ?: parseTrack(this.track),
    timeDiff = this.timeDiff ?: 0,
    latDiff = this.latDiff,
    lonDiff = this.lonDiff,
    startedThisDay = this.startedThisDay,
    finishedThisDay = this.finishedThisDay,
    childEvents = this.childEvents?.childEventsToDomain(isLocalVersionLowerThan2304) ?: emptyList(),
    userMeasure = userMeasure,
    ignitionDuration = this.ignitionDuration,
    sensorId = this.sensorId,
    noTripsFurther = this.noTripsFurther,
    firstAfterNothing = this.firstAfterNothing,
    ignitionTotals = this.ignitionTotals,
    text = this.text,
    triggerType = this.triggerType?.value,
    absoluteFuelConsumptionByDay = absoluteFuelConsumptionByDay,
    averageFuelConsumptionByDay = averageFuelConsumptionByDay
)

/**
 * Null entries are dropped, so the result can be shorter than the input.
 */
fun Collection<Event?>.childEventsToDomain(isLocalVersionLowerThan2304: Boolean) =
    this.mapNotNull { it?.childEventToDomain(isLocalVersionLowerThan2304) }

/**
 * Speeding value is maxSpeed minus limit with the unit of maxSpeedWithMetrics, so 110 and 90 give
 * "20 km/h"; it is empty if either is null. When the flag is true, sumFillings (0 if null) is
 * subtracted from fuelConsumption: 50 and 20 give 30.
 */
fun Event.childEventToDomain(
    isLocalVersionLowerThan2304: Boolean,
    summaryTrack: List<Position>? = null
) = UnitEvent(
    this.id, this.from?.toDomain(), this.to?.toDomain(), "", null, this.formattedValue, null,
    this.avgSpeedWithMetrics, this.distanceWithMetrics,
    this.maxSpeed ?.let { addMetricsToSpeed(it, this.maxSpeedWithMetrics).toString() }.orEmpty(),
    this.distance,
    this.type ?: 1,
    ((this.to?.timeMs ?: 0) - (this.from?.timeMs ?: 0)).let { if (it > 0) it / 1000 else 0L },
    track = summaryTrack ?: parseTrack(this.track),
    timeDiff = this.timeDiff ?: 0, latDiff = this.latDiff,
    lonDiff = this.lonDiff, limit = this.limit,
    speedingValueWithMetrics = this.maxSpeed ?.let { max -> this.limit?.let { addMetricsToSpeed(max - it, this.maxSpeedWithMetrics).toString() } }.orEmpty(),
    startedThisDay = this.startedThisDay, finishedThisDay = this.finishedThisDay,
    limitWithMetrics = this.limitWithMetrics, initialValue = this.fuelInitialValue,
    finalValue = this.fuelFinalValue,
    totalConsumption = if (isLocalVersionLowerThan2304)
        this.fuelConsumption?.minus(this.sumFillings ?: 0.0)
    else this.fuelConsumption
)

/**
 * No start or end points are set; the two parameters pass through unchanged.
 */
fun UnitEventModel.toDomain(
    areTextParams: Boolean = false,
    sensorIntervalDescriptions: List<Sensor.IntervalDescription> = emptyList()
) = UnitEvent(
    this.id,
    null,
    null,
    this.name,
    this.value,
    this.formattedValue,
    this.customValue,
    areTextParams = areTextParams,
    sensorIntervalDescriptions = sensorIntervalDescriptions
)

// Decodes an encoded polyline track, skipping points with a zero coordinate
fun parseTrack(response: String?): List<Position> {
    // Decoded values are deltas, so these totals carry from point to point.
    var lat = 0
    var lng = 0
    val positions = mutableListOf<Position>()
    var index = 0
    if (response != null) {
        val len = response.length
        while (index < len) {
            var result = 1
            var shift = 0
            var b: Int
            // The result starts at 1, and each character adds b shifted by shift while b stays at
            // least 0x1f. Code 65 gives b 1 and result 2, so the delta is 1; code 64 gives result
            // 1, so the delta is -1.
            do {
                b = response[index].code - 0x3F - 1
                index++
                result += b shl shift
                shift += 5
            } while (b >= 0x1f)
            // The low bit carries the sign: odd results become negative through inv().
            lat += if (result and 1 != 0) (result shr 1).inv() else result shr 1

            result = 1
            shift = 0
            do {
                b = response[index].code - 0x3F - 1
                index++
                result += b shl shift
                shift += 5
            } while (b >= 0x1f)
            lng += if (result and 1 != 0) (result shr 1).inv() else result shr 1

            // Scaled by 1e-5; a point is dropped if either total is zero, but the totals still
            // carry forward.
            if (lat != 0 && lng != 0) positions.add(Position(1e-5 * lat, 1e-5 * lng))
        }
    }
    return positions
}
