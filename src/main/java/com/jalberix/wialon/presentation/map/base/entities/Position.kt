/*
 * Gives back-end-free points and their haversine distance on a sphere of Earth's mean radius.
 */
package com.jalberix.wialon.presentation.map.base.entities

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A point on the map in degrees, independent of the map back end.
 */
data class Position(
    val latitude: Double,
    val longitude: Double
)

private const val EARTH_RADIUS_METERS = 6371008.8

/**
 * Great-circle (haversine) distance between two points, in meters.
 */
fun distanceTo(first: Position, second: Position): Float {
    val lat1 = Math.toRadians(first.latitude)
    val lat2 = Math.toRadians(second.latitude)
    val dLat = lat2 - lat1
    val dLon = Math.toRadians(second.longitude - first.longitude)
    val a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
    // Example: two points on the equator one degree of longitude apart are about 111195 meters
    // apart. The result is rounded to Float.
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    return (EARTH_RADIUS_METERS * c).toFloat()
}
