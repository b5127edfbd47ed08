/*
 * Describes a listed geofence with nullable bounding and center coordinates, named through
 * NamedItem.
 */
package com.jalberix.wialon.domain.entities.geofences

import com.jalberix.wialon.domain.core.NamedItem

data class GeoFenceDomainEntity(
    val id: Long,
    var resourceId: Long,
    override val name: String,
    val icon: String?,
    val description: String?,
    val type: Int?,
    val minX: Double?,
    val minY: Double?,
    val maxX: Double?,
    val maxY: Double?,
    val centerX: Double?,
    val centerY: Double?
) : NamedItem() {
    /**
     * This is left out of equals and copy, and it stays null until set.
     */
    var isVisible: Boolean? = null
}
