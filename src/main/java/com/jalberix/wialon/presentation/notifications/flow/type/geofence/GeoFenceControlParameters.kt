/*
 * Holds whether to trigger inside or outside, plus the chosen geofences or groups, each keyed by
 * resource id and id.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.geofence

data class GeoFenceControlParameters(
    val triggerInsideGeoFences: Boolean,
    val selectedGeoFences: List<GeoFence>,
) {
    data class GeoFence(
        val resourceId: Long,
        val id: Long,
        val isGeoFenceGroup: Boolean,
        var name: String? = null,
    )
}
