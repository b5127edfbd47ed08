/*
 * Holds one geofence point as x, y coordinates with a radius.
 */
package com.jalberix.wialon.domain.entities.geofences

data class GeoFencePoint(
    var x: Double,
    var y: Double,
    var radius: Long
)
