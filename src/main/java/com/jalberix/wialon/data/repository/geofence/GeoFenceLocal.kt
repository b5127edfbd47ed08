/*
 * Declares the local store for geofences, their groups, per-zone details, results of point lookups
 * and the subscribed session id. Details are looked up by resource id plus zone id, and point
 * results by latitude and longitude.
 */
package com.jalberix.wialon.data.repository.geofence

import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData

interface GeoFenceLocal {
    /**
     * Takes geofences and groups together, the same shape as the pair
     * GeoFenceRemote.subscribeToGeoFences returns.
     */
    fun setGeoFences(geoFences: List<GeoFenceData>, geoFencesGroups: List<GeoFencesGroupData>)

    fun getGeoFences(): List<GeoFenceData>

    fun getGeoFencesGroups(): List<GeoFencesGroupData>

    fun clearGeoFencesCache()

    fun setGeoFenceDetails(details: List<GeoFenceDetailsData>)

    fun setGeoFenceDetails(details: GeoFenceDetailsData)

    /**
     * Returns null when no details are held for this resource and zone pair, while getGeoFence has
     * a non-null return type.
     */
    fun getGeoFenceDetails(resId: Long, zoneId: Long): GeoFenceDetailsData?

    fun getGeoFence(resId: Long, zoneId: Long): GeoFenceData

    fun removeGeoFence(geoFenceId: Long, resourceId: Long)

    fun updateGeoFences(geoFences: List<GeoFenceData>)

    fun clearGeoFencesGroupsCache()

    fun updateGeoFencesGroups(geoFencesGroups: List<GeoFencesGroupData>)

    fun updateGeoFenceGroups(groups: List<GeoFencesGroupData>)

    fun clearAllGeoFencesCache()

    /**
     * A null result is distinct from an empty list of zones.
     */
    fun getPointWithGeoFence(latitude: Double, longitude: Double): List<GeoFenceDetailsData>?

    fun setPointWithGeoFence(lat: Double, lng: Double, data: List<GeoFenceDetailsData>)

    fun removeGeoFencesGroup(geoFencesGroupId: Long, resourceId: Long)

    /**
     * Passing null to setSubscribedSid is allowed by its signature.
     */
    fun getSubscribedSid(): String?

    fun setSubscribedSid(sid: String?)
}
