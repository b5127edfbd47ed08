/*
 * Holds the editable details of one geofence, keyed by resource and geofence ids, with optional
 * group membership.
 */
package com.jalberix.wialon.domain.entities.geofences

data class GeoFenceDetails(
    val resourceId: Long,
    val geoFenceId: Long,
    var name: String,
    var color: Int?,
    var area: Double?,
    var minVisibleZoom: Int?,
    var maxVisibleZoom: Int?,
    var perimeter: Double?,
    var description: String = "",
    var groupsForThisGeofence: List<GeoFencesGroup>? = null
) {
    /**
     * These body properties are outside the data-class equals, hashCode, copy and toString.
     */
    var flags: Int? = null
    var measure: Int = 0
    var type: Int? = null
    var wParam: Long? = null
    var points: List<GeoFencePoint> = emptyList()
    var icon: String = ""
}
