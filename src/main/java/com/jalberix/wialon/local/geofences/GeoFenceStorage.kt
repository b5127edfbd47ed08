/*
 * Stores geofences, geofence groups and zone details in the database through GeoFenceDao, and
 * keeps two pieces of in-memory state: the subscribed session id and an LRU cache that maps
 * coordinate points to the zones containing them. Writes turn data models into entities with
 * toEntity, and reads turn entities back with toData. clearGeoFencesCache wipes zones, details,
 * the point cache and the session id but leaves groups alone. clearAllGeoFencesCache runs that and
 * then also clears groups.
 */
package com.jalberix.wialon.local.geofences

import android.util.LruCache
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.geofence.GeoFencesGroupData
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.local.database.geofences.GeoFenceDao
import com.jalberix.wialon.local.database.geofences.toData
import com.jalberix.wialon.local.database.geofences.toEntity

class GeoFenceStorage(
    private val geoFenceDao: GeoFenceDao
) : GeoFenceLocal {
    /**
     * Reset by clearGeoFencesCache together with the stored zones.
     */
    private var subscribedSid: String? = ""

    override fun getSubscribedSid(): String? = subscribedSid

    override fun setSubscribedSid(sid: String?) {
        subscribedSid = sid
    }

    /**
     * Holds at most 1024 points, counted one per entry because no size function is given; keys
     * match only on exact latitude and longitude values, so 55.0 and 55.00001 are separate
     * entries.
     */
    private val addressesWithZonesCache = LruCache<Pair<Double, Double>, List<GeoFenceDetailsData>>(1024)

    override fun setGeoFences(geoFences: List<GeoFenceData>, geoFencesGroups: List<GeoFencesGroupData>) {
        geoFenceDao.insertGeoFences(geoFences.toEntity())
        geoFenceDao.insertGeoFencesGroups(geoFencesGroups.toEntity())
    }

    override fun updateGeoFenceGroups(groups: List<GeoFencesGroupData>) {
        geoFenceDao.insertGeoFencesGroups(groups.toEntity())
    }

    override fun updateGeoFences(geoFences: List<GeoFenceData>) {
        geoFenceDao.insertGeoFences(geoFences.toEntity())
    }

    override fun removeGeoFence(geoFenceId: Long, resourceId: Long) {
        geoFenceDao.removeGeoFence(geoFenceId, resourceId)
    }

    override fun getGeoFences(): List<GeoFenceData> {
        return geoFenceDao.getGeoFences().toData()
    }

    override fun getGeoFence(resId: Long, zoneId: Long): GeoFenceData {
        return geoFenceDao.getGeoFence(resId, zoneId)!!.toData()
    }

    override fun getGeoFencesGroups(): List<GeoFencesGroupData> {
        return geoFenceDao.getGeoFencesGroups().toData()
    }

    override fun updateGeoFencesGroups(geoFencesGroups: List<GeoFencesGroupData>) {
        geoFenceDao.insertGeoFencesGroups(geoFencesGroups.toEntity())
    }

    override fun removeGeoFencesGroup(geoFencesGroupId: Long, resourceId: Long) {
        geoFenceDao.removeGeoFencesGroup(geoFencesGroupId, resourceId)
    }

    override fun getGeoFenceDetails(resId: Long, zoneId: Long): GeoFenceDetailsData? {
        return geoFenceDao.getGeoFenceDetails(resId, zoneId)?.toData()
    }

    override fun setGeoFenceDetails(details: GeoFenceDetailsData) {
        geoFenceDao.setGeoFenceDetails(details.toEntity())
    }

    override fun setGeoFenceDetails(details: List<GeoFenceDetailsData>) {
        geoFenceDao.setGeoFenceDetails(details.toEntity())
    }

    override fun setPointWithGeoFence(latitude: Double, longitude: Double, zones: List<GeoFenceDetailsData>) {
        addressesWithZonesCache.put(latitude to longitude, zones)
    }

    override fun getPointWithGeoFence(latitude: Double, longitude: Double): List<GeoFenceDetailsData>? {
        // The null name is replaced on the cached object itself, so later reads of the same point
        // also see the changed name.
        val data = addressesWithZonesCache.get(latitude to longitude)
        // the first zone must not have a null name
        if (!data.isNullOrEmpty() && data.firstOrNull()?.name == null) {
            data.firstOrNull()?.name = ""
        }
        return data
    }

    override fun clearGeoFencesCache() {
        geoFenceDao.clearGeoFences()
        geoFenceDao.clearGeoFencesDetails()
        addressesWithZonesCache.evictAll()
        subscribedSid = ""
    }

    /**
     * Clears only the groups table; zones, details and the point cache stay as they are.
     */
    override fun clearGeoFencesGroupsCache() {
        geoFenceDao.clearGeoFencesGroup()
    }

    override fun clearAllGeoFencesCache() {
        clearGeoFencesCache()
        clearGeoFencesGroupsCache()
    }
}
