/*
 * Describes a unit's state between optional from and to points, where each speed, distance,
 * odometer, course and altitude value may be null.
 */
package com.jalberix.wialon.domain.entities

data class UnitState(
    val from: Point?,
    val to: Point?,
    val state: Int?,
    val ignition: Boolean?,
    val maxSpeed: Int?,
    val currSpeed: Int?,
    val avgSpeed: Int?,
    val avgSpeedWithMetrics: String?,
    val distance: Int?,
    val distanceWithMetrics: String?,
    var fuelLevel: Map<Long, Double>? = null,
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?,
    val serverTime: ServerTime? = null
)
