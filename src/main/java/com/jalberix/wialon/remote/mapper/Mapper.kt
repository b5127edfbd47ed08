/*
 * Converts report results and commands from the remote model into the data layer's Event and
 * CommandData. Trip point times are multiplied by 1000, from seconds to milliseconds. Each kind of
 * result becomes an Event whose type constant tells the kinds apart; only that kind's fields are
 * set and the rest keep Event's defaults. For map-based fuel results, the map key is copied into
 * each Event as sensorId. A fuel summary's filled amount fills both sumFillings and filled, and a
 * registered event uses one point for both from and to.
 */
package com.jalberix.wialon.remote.mapper

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.TriggerType
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.remote.commands.Command
import com.jalberix.wialon.remote.model.FuelSensorSummary
import com.jalberix.wialon.remote.model.Ignition
import com.jalberix.wialon.remote.model.Lls
import com.jalberix.wialon.remote.model.Speeding
import com.jalberix.wialon.remote.model.Trip
import com.jalberix.wialon.remote.model.TripPoint
import com.jalberix.wialon.remote.parser.history.RegisteredEvent

/** A trip point as a data Point: time in milliseconds, y = latitude, x = longitude. */
fun TripPoint.toData(): Point = Point(time?.let { it * 1000 }, latitude, longitude)

/** A trip or parking interval (its state is the event type). */
fun Trip.toData(): Event = Event(
    type = state,
    from = from?.toData(),
    to = to?.toData(),
    maxSpeed = maxSpeed,
    currSpeed = currSpeed,
    avgSpeed = avgSpeed,
    avgSpeedWithMetrics = format?.avg_speed,
    distance = distance,
    distanceWithMetrics = format?.distance,
    odometer = odometer,
    course = course,
    altitude = altitude,
    maxSpeedWithMetrics = format?.max_speed
)

/**
 * Keeps the list order; each Event's type is the trip's own state.
 */
fun List<Trip>.tripsToData(): List<Event> = map { it.toData() }

/** A trip that went over the speed limit, shown as a speeding event. */
fun Trip.toSpeedingData(): Event = Event(
    type = Event.STATE_SPEEDING,
    from = from?.toData(),
    to = to?.toData(),
    maxSpeed = maxSpeed,
    currSpeed = currSpeed,
    avgSpeed = avgSpeed,
    avgSpeedWithMetrics = format?.avg_speed,
    distance = distance,
    distanceWithMetrics = format?.distance,
    odometer = odometer,
    course = course,
    altitude = altitude,
    maxSpeedWithMetrics = format?.max_speed
)

/**
 * Unlike a trip, a speeding has no current speed, odometer, course or altitude, and only its
 * maximum speed gets a formatted value; the speed limit is added.
 */
fun Speeding.toData(): Event = Event(
    type = Event.STATE_SPEEDING,
    from = from?.toData(),
    to = to?.toData(),
    maxSpeed = maxSpeed,
    avgSpeed = avgSpeed,
    distance = distance,
    maxSpeedWithMetrics = format?.max_speed,
    limit = limit
)

/**
 * The type is always STATE_IGNITION, and duration becomes ignitionDuration; the ignition's state
 * is not passed on.
 */
fun Ignition.toData(): Event = Event(
    type = Event.STATE_IGNITION,
    from = from?.toData(),
    to = to?.toData(),
    ignitionDuration = duration,
    sensorId = sensorId
)

/** Fuel fillings (STATE_LLS) and thefts (STATE_THEFT) of each level sensor. */
fun Map<Long, List<Lls>>.toLLsEventData(): List<Event> = flatMap { (sensorId, events) ->
    events.map {
        // Only the type text "theft" makes a theft; any other text, or null, counts as a filling.
        // For example, sensor 7 with a theft event and then a filling event yields STATE_THEFT and
        // then STATE_LLS, both with sensorId 7.
        Event(
            type = if (it.type == "theft") Event.STATE_THEFT else Event.STATE_LLS,
            from = it.from?.toData(),
            to = it.to?.toData(),
            fuelInitialValue = it.initialValue,
            fuelFinalValue = it.finalValue,
            filled = it.value,
            sensorId = sensorId
        )
    }
}

/** Fuel consumption of each level sensor over an interval. */
fun Map<Long, FuelSensorSummary>.toFuelEventData(): List<Event> = map { (sensorId, summary) ->
    Event(
        type = Event.FUEL_CONSUMPTION,
        fuelInitialValue = summary.initialValue,
        fuelFinalValue = summary.finalValue,
        fuelConsumption = summary.consumed,
        sumFillings = summary.filled,
        filled = summary.filled,
        sensorId = sensorId
    )
}

/** A registered event (a notification that registers an event in the unit's history). */
fun RegisteredEvent.toData(): Event = Event(
    type = Event.STATE_REGISTERED_EVENT,
    from = Point(time?.let { it * 1000 }, latitude, longitude),
    to = Point(time?.let { it * 1000 }, latitude, longitude),
    text = text,
    triggerType = triggerType?.let { TriggerType.fromString(it) }
)

/**
 * Arguments are positional, in the order name, command type, params, access level, link type.
 */
fun Command.toData(): CommandData = CommandData(name, commandType, params, accessLevel, linkType)
