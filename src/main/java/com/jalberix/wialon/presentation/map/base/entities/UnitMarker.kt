/*
 * Builds map cluster items for units: createMarker copies a UnitModel's id, coordinates, name,
 * icon and attached driver names, then sets the heading and state flags, while createCluster makes
 * a bare marker at given coordinates.
 */
package com.jalberix.wialon.presentation.map.base.entities

import com.jalberix.wialon.presentation.map.base.clustering.ClusterItem
import com.jalberix.wialon.presentation.model.UnitModel

data class UnitMarker(
    override val id: Long,
    override var latitude: Double,
    override var longitude: Double,
    override var name: String,
    override var iconUrl: String?,
    override val attachedDriverNames: List<String>? = null
) :
    ClusterItem {

    // Cluster Data
    override var clusterData: Any? = null

    var data: Any? = null

    var text: Any? = null
    var course: Int? = null
    var ignition: Boolean = false
    var rotateIcon: Boolean = false
    var isActive: Boolean = false
    var isMoving: Boolean = false
    var showDirection: Boolean = false

    var driverNames: Any? = null

    companion object {

        /**
         * Needs unit.position to be non-null, or the !! throws; isMoving is true for any nonzero
         * speed, and ignition falls back to false when state or its ignition is null.
         */
        fun createMarker(unit: UnitModel): UnitMarker {
            val unitMarker = UnitMarker(
                id = unit.id,
                latitude = unit.position!!.latitude,
                longitude = unit.position!!.longitude,
                name = unit.name,
                iconUrl = unit.iconUrl,
                attachedDriverNames = unit.attachedDrivers?.map { it.name }
            )
            unitMarker.course = unit.position!!.course
            unitMarker.isMoving = unit.position!!.speed != 0
            unitMarker.rotateIcon = unit.isIconRotate == 1
            unitMarker.showDirection = unit.showDirection
            unitMarker.ignition = unit.state?.ignition ?: false
            return unitMarker
        }

        /**
         * Every cluster marker gets id 0 and an empty name, so ids do not tell clusters apart.
         */
        fun createCluster(lat: Double, longitude: Double, iconUrl: String? = null): UnitMarker {
            return UnitMarker(0, lat, longitude, "", iconUrl)
        }
    }
}
