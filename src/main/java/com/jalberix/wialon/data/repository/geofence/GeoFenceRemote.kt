/*
 * Declares the server calls for geofences. They cover subscribing a resource to get its geofences
 * and groups, fetching details one by one or in batch, and finding which zones hold given
 * positions. They also create, update, copy and delete geofences and groups. Every call takes a
 * session id named sid.
 */
package com.jalberix.wialon.data.repository.geofence

import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ZoneData
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData

interface GeoFenceRemote {

    fun subscribeToGeoFences(resourceId: Long, sid: String): Pair<List<GeoFenceData>, List<GeoFencesGroupData>>

    fun getGeoFenceDetails(itemId: Long, zoneId: Long, sid: String): GeoFenceDetailsData

    fun updateGeoFencesLayers(resourceId: Long, mapZones: HashMap<Long, List<Long>>, zonesFlags: Int, sid: String)

    /**
     * Batch form: details come in grouped under Long keys and return as one flat list.
     */
    fun getGeoFenceDetails(maps: Map<Long, List<GeoFenceDetailsData>>, sid: String): List<GeoFenceDetailsData>

    fun getGeoFencesByPoints(sid: String, zoneIds: JsonObject, list: List<PositionData>): List<ZoneData>

    /**
     * Create, update and copy each take full details but return only the summary GeoFenceData.
     */
    fun createGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData

    fun updateGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData

    fun updateGroupsForGeofence(groups: List<GeoFencesGroupData>, geofenceId: Long, sid: String)

    fun deleteGeoFence(resId: Long, zoneId: Long, sid: String)

    fun copyGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData

    fun createGeoFencesGroup(geoFenceGroup: GeoFencesGroupData, sid: String): GeoFencesGroupData

    fun updateGeoFencesGroup(geoFencesGroup: GeoFencesGroupData, sid: String): GeoFencesGroupData

    fun deleteGeoFencesGroup(resId: Long, zoneId: Long, sid: String)
}
