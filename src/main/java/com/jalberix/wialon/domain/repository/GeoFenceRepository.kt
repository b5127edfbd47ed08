/*
 * Declares geofence and geofence-group operations: listing, reading, creating, updating, copying
 * and deleting. It also covers lookups by point and grouping units by zone for a dashboard.
 * Listing methods take an optional resourceId that defaults to null.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup

interface GeoFenceRepository {
    fun copyGeoFence(geoFence: GeoFenceDetails): GeoFenceDomainEntity
    fun getGeoFences(resourceId: Long? = null): List<GeoFenceDomainEntity>
    fun getGeoFencesGroups(resourceId: Long? = null): List<GeoFencesGroup>
    fun getGeoFenceNameByPoint(point: Position): List<Address>
    fun getGeoFencesGroup(resId: Long, geoFencesGroupId: Long): GeoFencesGroup?
    fun updateGeoFencesGroup(geoFencesGroup: GeoFencesGroup): GeoFencesGroup
    fun createGeoFencesGroup(geoFencesGroup: GeoFencesGroup): GeoFencesGroup
    /**
     * loadPoints defaults to false, and the returned details may be null.
     */
    fun getGeoFenceDetails(resourceId: Long, geoFenceId: Long, loadPoints: Boolean = false): GeoFenceDetails?
    fun updateGeoFence(geofenceDetails: GeoFenceDetails): GeoFenceDomainEntity
    fun createGeoFence(geofenceDetails: GeoFenceDetails): GeoFenceDomainEntity
    fun deleteGeoFence(resourceId: Long, geoFenceId: Long)
    fun deleteGeoFencesGroup(resourceId: Long, geoFencesGroupId: Long)
    /**
     * This lookup returns Unit, so its result is not handed back to the caller through this call.
     */
    fun getGeoFencesByPoint(point: Position, monitoredResourceIds: List<String>)
    fun resolveZonesForDashboard(units : @JvmSuppressWildcards List<Pair<AppUnit, UnitState?>>, monitoredResources: @JvmSuppressWildcards List<String>) : Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState?>>>

}
