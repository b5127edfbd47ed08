package com.jalberix.wialon.presentation.model

import java.io.Serializable
import java.util.SimpleTimeZone

/**
 * The unit's current trip or stay: where and when it began ([from_t_ms], ms) and the latest point
 * ([toTime]), with speeds, distance, fuel and the server time it was computed at.
 */
data class UnitStateModel(
    val from_t_ms: Long?,
    val fromLongitude: Double?,
    val fromLatitude: Double?,
    val toTime: Long?,
    val toLongitude: Double?,
    val toLatitude: Double?,
    val state: Int?,
    val ignition: Boolean?,
    val fuelLevel: Map<Long, Double>?,
    val maxSpeed: Int?,
    val currSpeed: Int?,
    val avgSpeed: Int?,
    val avgSpeedWithStops: String?,
    val distance: Int?,
    val distanceWithMetrics: String?,
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?,
    val lastServerTime: Long?,
    val timeZoneOffset: SimpleTimeZone?
) : Serializable
