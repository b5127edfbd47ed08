/*
 * Holds a geofence's mutable properties, identified by resource and geofence ids, for conversion
 * to domain objects or addresses.
 */
package com.jalberix.wialon.data.repository.gis

class GeoFenceDetailsData(
    val resourceId: Long,
    val geoFenceId: Long,
    var name: String? = null,
    var color: Int?,
    var area: Double? = null,
    var minVisibleZoom: Int?,
    var maxVisibleZoom: Int?,
    var perimeter: Double? = null,
    var flags: Int? = null
)  {
    /**
     * Builds an instance from its ids alone; every other constructor property starts as null.
     */
    constructor(resourceId: Long, geoFenceId: Long) : this(resourceId, geoFenceId, null, null, null, null, null, null)

    val icon: String? = null
    var type: Int? = null
    var wParam: Long? = null
    var points: List<GeoFencePointData> = emptyList()
    var description: String = ""

    /**
     * Equality uses only resourceId and geoFenceId, so instances with different names or points
     * are equal; hashCode follows the same two ids, so editing the var fields never changes it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GeoFenceDetailsData

        if (resourceId != other.resourceId) return false
        return geoFenceId == other.geoFenceId
    }

    override fun hashCode(): Int {
        var result = resourceId.hashCode()
        result = 31 * result + geoFenceId.hashCode()
        return result
    }
}
