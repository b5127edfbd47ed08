/*
 * Holds one geofence group, whose member geofence ids form a nullable, replaceable list.
 */
package com.jalberix.wialon.data.repository.geofence

class GeoFencesGroupData(
    val geoFencesGroupId: Long,
    var resourceId: Long,
    val name: String,
    val description: String?,
    var geoFences: List<Long>?,
)
