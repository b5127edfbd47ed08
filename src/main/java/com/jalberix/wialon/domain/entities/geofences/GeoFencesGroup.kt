/*
 * Describes a named geofence group that holds member ids and, separately, the resolved geofence
 * entities.
 */
package com.jalberix.wialon.domain.entities.geofences

import com.jalberix.wialon.domain.core.NamedItem

data class GeoFencesGroup(
    val geoFencesGroupId: Long,
    var resourceId: Long,
    override val name: String,
    var description: String?,
    var geoFencesIds: List<Long>?
) : NamedItem() {
    var isVisible: Boolean? = null
    /**
     * This is excluded from equals and copy.
     */
    var geoFences: List<GeoFenceDomainEntity> = mutableListOf()
}
