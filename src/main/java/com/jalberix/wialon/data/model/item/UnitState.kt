/*
 * Holds one unit's state snapshot as a data class, where every field except id is nullable.
 */
package com.jalberix.wialon.data.model.item

/**
 * Only ignition and fuelLevel can be reassigned, and only fuelLevel has a default (null), so
 * callers may omit it.
 */
data class UnitState(
    val from: Point?,
    val to: Point?,
    val id: Long,
    var ignition: Boolean?,
    val state: Int?,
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
)
