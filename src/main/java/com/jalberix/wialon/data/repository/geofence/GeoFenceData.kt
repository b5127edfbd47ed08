/*
 * Holds one geofence as the data layer keeps it: its own id, a mutable resource id, and optional
 * bounds and center.
 */
package com.jalberix.wialon.data.repository.geofence

class GeoFenceData(
    val geoFenceId: Long,
    var resourceId: Long,
    val name: String,
    val icon: String?,
    val description: String?,
    val type: Int?,
    val minX: Double?,
    val minY: Double?,
    val maxX: Double?,
    val maxY: Double?,
    val centerX: Double?,
    val centerY: Double?,
    val hasDetails: Boolean,
)
