package com.jalberix.wialon.local.database.geofences

data class GeoFencesGroupEntity(
    val geoFencesGroupId: Long,
    var resourceId: Long,
    val name: String,
    val description: String?,
    val geoFences: List<Long>
) {
    /**
     * id sits outside the constructor, so it is excluded from equals, hashCode, copy and toString
     * and starts at zero.
     */
    var id = 0L
}
