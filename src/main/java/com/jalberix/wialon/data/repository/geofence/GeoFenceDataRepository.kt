/*
 * Keeps geofences and geofence groups for the current session in a local cache, loading them from
 * the remote service whenever the cached subscription was made under a different session id.
 * Create, update, copy and delete calls go to the remote service first, then write what it returns
 * into the cache, then publish GEOFENCES_UPDATED. Two methods find which zones contain given
 * coordinates. resolveZonesForDashboard does this in one blocking request. getGeoFencesByPoint
 * queues positions, sends them as a delayed batch on a background coroutine, caches the results
 * per point, and publishes ZONE_UPDATE, which getGeoFenceNameByPoint readers can react to.
 */
package com.jalberix.wialon.data.repository.geofence

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.data.repository.gis.toAddress
import com.jalberix.wialon.data.repository.gis.toDataPoints
import com.jalberix.wialon.data.repository.gis.toDomain
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Each mutating method calls geoFenceRemote before touching geoFenceLocal. If the remote call
 * throws, the cache is not changed and no event is sent.
 */
class GeoFenceDataRepository(
    private val sessionLocal: SessionLocal,
    private val eventObservable: EventObservable,
    private val geoFenceRemote: GeoFenceRemote,
    private val geoFenceLocal: GeoFenceLocal
) : GeoFenceRepository {

    /**
     * Queue of positions waiting for the next batch. It is written by callers and read by the
     * batch coroutine on Dispatchers.IO, so every access synchronizes on the list itself.
     */
    private val unitsZonePositions = mutableListOf<Position>()
    /**
     * The delayed outer job of the current batch. While it is active, new getGeoFencesByPoint
     * calls only enqueue their position.
     */
    private var zoneJob: Job? = null
    /**
     * Held by the batch while it snapshots and clears the queue.
     */
    private val mutex = Mutex()
    /**
     * Scope of the batch request itself. Coroutines launched here are not children of zoneJob, so
     * cancelling zoneJob does not cancel a running request.
     */
    private val repositoryScope = CoroutineScope(Dispatchers.IO)

    override fun getGeoFences(resId: Long?): List<GeoFenceDomainEntity> {
        // The cache counts as valid only when it was filled under the current session id. After a
        // new session, both lists are fetched and stored again.
        val geoFences: List<GeoFenceDomainEntity> = if (geoFenceLocal.getSubscribedSid() == sessionLocal.getSid()) {
            geoFenceLocal.getGeoFences().toDomain(sessionLocal.getSid())
        } else {
            geoFenceLocal.clearGeoFencesCache()
            // The subscription always uses the session's resource id. resId is applied only
            // afterwards, as a filter.
            val (geoFences, geoFencesGroups) = geoFenceRemote.subscribeToGeoFences(sessionLocal.getResourceId(), sessionLocal.getSid())
            geoFenceLocal.setGeoFences(geoFences, geoFencesGroups)
            geoFenceLocal.setSubscribedSid(sessionLocal.getSid())
            geoFences.toDomain(sessionLocal.getSid())
        }

        var filteredGeofences: List<GeoFenceDomainEntity> = geoFences
        // A null resId returns every cached geofence.
        if (resId != null) {
            filteredGeofences = geoFences.filter { it.resourceId == resId }
        }

        return filteredGeofences
    }

    override fun getGeoFencesGroups(resId: Long?): List<GeoFencesGroup> {
        // This uses the same subscribed-sid check as getGeoFences. A refresh by either method
        // records the sid, so the other method then reads from the cache.
        val geoFencesGroups = if (geoFenceLocal.getSubscribedSid() == sessionLocal.getSid()) {
            geoFenceLocal.getGeoFencesGroups().toDomainGroups()
        } else {
            // Only the groups cache is cleared here, yet both fetched lists are stored.
            geoFenceLocal.clearGeoFencesGroupsCache()
            val (geoFences, geoFencesGroupsData) =
                geoFenceRemote.subscribeToGeoFences(sessionLocal.getResourceId(), sessionLocal.getSid())
            geoFenceLocal.setGeoFences(geoFences, geoFencesGroupsData)
            geoFenceLocal.setSubscribedSid(sessionLocal.getSid())
            geoFencesGroupsData.toDomainGroups()
        }

        var filteredGeofencesGroups: List<GeoFencesGroup> = geoFencesGroups
        if (resId != null) {
            filteredGeofencesGroups = geoFencesGroups.filter { it.resourceId == resId }
        }

        return filteredGeofencesGroups
    }

    override fun createGeoFence(geoFenceDetails: GeoFenceDetails): GeoFenceDomainEntity {
        // New geofences are sent with id 0. The color is ANDed with 0x80FFFFFF, which keeps the
        // low 24 bits and only the top bit of the highest byte. For example, 0xFF00FF00 becomes
        // 0x8000FF00 and 0x7F123456 becomes 0x00123456. A null color throws through !!, and null
        // zoom limits default to 1 and 19.
        val geoFenceData = geoFenceRemote.createGeoFence(
            GeoFenceDetailsData(
                resourceId = sessionLocal.getResourceId(),
                geoFenceId = 0,
                name = geoFenceDetails.name,
                color = (0x80FFFFFF.toInt() and geoFenceDetails.color!!),
                flags = null,
                minVisibleZoom = geoFenceDetails.minVisibleZoom ?: 1,
                maxVisibleZoom = geoFenceDetails.maxVisibleZoom ?: 19
            ).apply {
                this.description = geoFenceDetails.description
                this.points = geoFenceDetails.points.toDataPoints()
                this.type = geoFenceDetails.type
                this.wParam = geoFenceDetails.wParam
            },
            sessionLocal.getSid()
        )

        // Groups are updated only after the remote create returns, because their -1 placeholders
        // need the geofence id assigned by the server.
        updateGroupsForGeofenceIfNeeded(geoFenceDetails, geoFenceData)

        geoFenceLocal.updateGeoFences(listOf(geoFenceData))
        eventObservable.notify(Event.GEOFENCES_UPDATED)

        return geoFenceData.toDomain(sessionLocal.getSid())
    }

    override fun createGeoFencesGroup(geoFencesGroup: GeoFencesGroup): GeoFencesGroup {
        val geoFencesGroupData = geoFenceRemote.createGeoFencesGroup(
            GeoFencesGroupData(
                0,
                sessionLocal.getResourceId(),
                geoFencesGroup.name,
                geoFencesGroup.description,
                geoFencesGroup.geoFencesIds
            ),
            sessionLocal.getSid()
        )

        geoFenceLocal.updateGeoFencesGroups(listOf(geoFencesGroupData))
        eventObservable.notify(Event.GEOFENCES_UPDATED)

        return geoFencesGroupData.toDomainGroup()
    }

    /**
     * Does nothing when the details carry no groups. Otherwise it rebuilds every listed group with
     * placeholders resolved, sends them all in one remote call, and then stores them in the cache.
     */
    private fun updateGroupsForGeofenceIfNeeded(
        geoFenceDetails: GeoFenceDetails,
        geoFence: GeoFenceData
    ) {
        val groupsForThisGeofenceDetails = geoFenceDetails.groupsForThisGeofence
        if (!groupsForThisGeofenceDetails.isNullOrEmpty()) {
            val geoFencesGroupsData = mutableListOf<GeoFencesGroupData>()
            groupsForThisGeofenceDetails.forEach { geoFencesGroup ->
                geoFencesGroupsData.add(
                    GeoFencesGroupData(
                        resourceId = geoFencesGroup.resourceId,
                        geoFencesGroupId = geoFencesGroup.geoFencesGroupId,
                        name = geoFencesGroup.name,
                        description = geoFencesGroup.description,
                        // -1 marks the geofence that has just been saved
                        geoFences = geoFencesGroup.geoFencesIds?.map { geoFenceId ->
                            if (geoFenceId == -1L) {
                                // For example, group ids [5, -1] with a saved geofence id of 42
                                // become [5, 42]. A null id list stays null.
                                geoFence.geoFenceId
                            } else {
                                geoFenceId
                            }
                        }
                    )
                )
            }

            geoFenceRemote.updateGroupsForGeofence(geoFencesGroupsData, geoFence.geoFenceId, sessionLocal.getSid())
            geoFenceLocal.updateGeoFenceGroups(geoFencesGroupsData)
        }
    }

    override fun getGeoFenceDetails(resId: Long, zoneId: Long, loadPoints: Boolean): GeoFenceDetails? {
        // With loadPoints true the cache is skipped, so the details always come from the remote
        // service and replace the cached entry.
        val geoFenceDetails = if (loadPoints) {
            null
        } else {
            geoFenceLocal.getGeoFenceDetails(resId, zoneId)
        }

        return if (geoFenceDetails != null) {
            geoFenceDetails.toDomain()
        } else {
            val geoFenceDetailsData = geoFenceRemote.getGeoFenceDetails(
                resId,
                zoneId,
                sessionLocal.getSid()
            )

            geoFenceLocal.setGeoFenceDetails(geoFenceDetailsData)
            geoFenceDetailsData.toDomain()
        }
    }

    override fun updateGeoFence(geoFenceDetails: GeoFenceDetails): GeoFenceDomainEntity {
        val geoFenceData = geoFenceRemote.updateGeoFence(
            GeoFenceDetailsData(
                resourceId = geoFenceDetails.resourceId,
                geoFenceId = geoFenceDetails.geoFenceId,
                name = geoFenceDetails.name,
                color = (0x80FFFFFF.toInt() and geoFenceDetails.color!!),
                flags = null,
                minVisibleZoom = geoFenceDetails.minVisibleZoom ?: 1,
                maxVisibleZoom = geoFenceDetails.maxVisibleZoom ?: 19
            ).apply {
                this.description = geoFenceDetails.description
                this.points = geoFenceDetails.points.toDataPoints()
                this.type = geoFenceDetails.type
                this.wParam = geoFenceDetails.wParam
            },
            sessionLocal.getSid()
        )

        geoFenceLocal.updateGeoFences(listOf(geoFenceData))
        // Here the geofence id already exists, so the cache can be updated before the groups. Any
        // -1 in a group still resolves to the id returned by the server.
        updateGroupsForGeofenceIfNeeded(geoFenceDetails, geoFenceData)

        eventObservable.notify(Event.GEOFENCES_UPDATED)

        return geoFenceData.toDomain(sessionLocal.getSid())
    }

    override fun updateGeoFencesGroup(geoFencesGroup: GeoFencesGroup): GeoFencesGroup {
        val geoFencesGroupData = geoFenceRemote.updateGeoFencesGroup(
            GeoFencesGroupData(
                geoFencesGroup.geoFencesGroupId,
                geoFencesGroup.resourceId,
                geoFencesGroup.name,
                geoFencesGroup.description,
                geoFencesGroup.geoFencesIds
            ),
            sessionLocal.getSid()
        )

        geoFenceLocal.updateGeoFencesGroups(listOf(geoFencesGroupData))
        eventObservable.notify(Event.GEOFENCES_UPDATED)

        return geoFencesGroupData.toDomainGroup()
    }

    override fun getGeoFenceNameByPoint(position: Position): List<Address> {
        // Reads only the per-point cache filled by getGeoFencesByPoint and makes no remote call. A
        // null conversion result becomes an empty list.
        return geoFenceLocal.getPointWithGeoFence(
            position.latitude,
            position.longitude
        ).toAddress() ?: emptyList()
    }

    override fun copyGeoFence(geoFenceDetails: GeoFenceDetails): GeoFenceDomainEntity {
        // The copy is sent with the source geofence id and the source flags, which the apply block
        // sets over the null given to the constructor. Its resource id is the session's resource.
        val geoFenceData = geoFenceRemote.copyGeoFence(
            GeoFenceDetailsData(
                resourceId = sessionLocal.getResourceId(),
                geoFenceId = geoFenceDetails.geoFenceId,
                name = geoFenceDetails.name,
                color = (0x80FFFFFF.toInt() and geoFenceDetails.color!!),
                flags = null,
                minVisibleZoom = geoFenceDetails.minVisibleZoom ?: 1,
                maxVisibleZoom = geoFenceDetails.maxVisibleZoom ?: 19
            ).apply {
                this.description = geoFenceDetails.description
                this.points = geoFenceDetails.points.toDataPoints()
                this.type = geoFenceDetails.type
                this.flags = geoFenceDetails.flags
                this.wParam = geoFenceDetails.wParam
            },
            sessionLocal.getSid()
        )

        geoFenceLocal.updateGeoFences(listOf(geoFenceData))
        eventObservable.notify(Event.GEOFENCES_UPDATED)

        return geoFenceData.toDomain(sessionLocal.getSid())
    }

    override fun deleteGeoFence(resId: Long, zoneId: Long) {
        geoFenceRemote.deleteGeoFence(resId, zoneId, sessionLocal.getSid())
        // The cache removal takes zoneId before resId, the reverse of the remote call.
        geoFenceLocal.removeGeoFence(zoneId, resId)
        eventObservable.notify(Event.GEOFENCES_UPDATED)
    }

    override fun deleteGeoFencesGroup(resId: Long, zoneId: Long) {
        geoFenceRemote.deleteGeoFencesGroup(resId, zoneId, sessionLocal.getSid())
        geoFenceLocal.removeGeoFencesGroup(zoneId, resId)
        eventObservable.notify(Event.GEOFENCES_UPDATED)
    }

    override fun getGeoFencesGroup(resId: Long, geoFencesGroupId: Long): GeoFencesGroup? {
        // This goes through getGeoFencesGroups, so it may trigger a remote subscription when the
        // session changed.
        return getGeoFencesGroups(resId).find {
            it.geoFencesGroupId == geoFencesGroupId
        }
    }

    override fun resolveZonesForDashboard(unitPairs: List<Pair<AppUnit, UnitState?>>, resZoneIds: List<String> ): MutableMap<GeoFenceDomainEntity, MutableList<Pair<AppUnit, UnitState?>>> {
        // The request maps each given id to an empty JSON array.
        val resourceZoneIds = JsonObject()

        for (id in resZoneIds) {
            resourceZoneIds.add(id, JsonArray())
        }

        val positions = unitPairs.mapNotNull { it.first.position }
        // Positions are deduplicated by exact latitude and longitude, so units sharing coordinates
        // cost one point in the request.
        val distinctPositions = positions.distinctBy { Pair(it.latitude, it.longitude) }

        val data = geoFenceRemote.getGeoFencesByPoints(
            sid = sessionLocal.getSid(),
            zoneIds = resourceZoneIds,
            list = distinctPositions.toDomain()
        )

        // Points whose zone list is null or empty are dropped. Each remaining zone becomes one
        // entry carrying its point's coordinates.
        val zonePairs =  data.mapNotNull { model ->
            model.zones?.let { list ->
                if (list.isNotEmpty()) model else null
            }
        }.flatMap { model ->
            model.zones.map { geoFenceData ->
                ZoneWithCoordsAndGeofenceData(
                    lat = model.latitude,
                    lon = model.longitude,
                    zone = geoFenceData
                )
            }
        }

        // getGeoFences may subscribe first. An entry is matched only when both the resource id and
        // the geofence id agree.
        val geoFences = getGeoFences()
        zonePairs.forEach { model ->
            model.geoFenceDomainEntity = geoFences.find {
                it.resourceId == model.zone.resourceId && it.id == model.zone.geoFenceId
            }
        }

        val unitsInZones = mutableListOf<Pair<GeoFenceDomainEntity, Pair<AppUnit, UnitState?>>>()
        // Units are matched to entries by exact double equality of coordinates. A unit whose point
        // lies in two zones is added under both. The !! throws if a returned zone is missing from
        // getGeoFences().
        unitPairs
            .filter { it.first.position != null }
            .forEach { unitPair ->
                zonePairs.forEach { zone ->
                    if (zone.lat == unitPair.first.position?.latitude && zone.lon == unitPair.first.position?.longitude) {
                        unitsInZones.add(Pair(zone.geoFenceDomainEntity!!, unitPair))
                    }
                }
            }

        // For example, U1 and U2 at the same point in zone A, plus U3 in zone B, give {A: [U1,
        // U2], B: [U3]}. Units that fall in no zone do not appear.
        return unitsInZones.groupBy { it.first }.mapValues { it.value.map { it.second }.toMutableList() }.toMutableMap()
    }

    override fun getGeoFencesByPoint(position: Position, resZoneIds: List<String>) {
        // The position is enqueued before the early return, so calls made while a batch is active
        // still get their position resolved.
        synchronized(unitsZonePositions) { unitsZonePositions.add(position) }

        // This object is built on every call, but only the call that launches the job hands its
        // ids to the batch.
        val resourceZoneIds = JsonObject()
        for (id in resZoneIds) {
            resourceZoneIds.add(id, JsonArray())
        }

        if (zoneJob?.isActive == true) {
            return
        }

        // Positions added during the delay are resolved together in one request
        zoneJob = GlobalScope.launch {
            // Calls arriving during this wait only enqueue, so their positions go out in the same
            // request.
            delay(500)
            val batchJob = coroutineContext[Job]
            repositoryScope.launch {
                var points = listOf<Position>()
                // The queue is copied and cleared in one synchronized step. Positions added after
                // this point wait for a later batch.
                mutex.lock()
                try {
                    points = synchronized(unitsZonePositions) {
                        unitsZonePositions.toList().also { unitsZonePositions.clear() }
                    }
                } finally {
                    mutex.unlock()
                }

                try {
                    val data = geoFenceRemote.getGeoFencesByPoints(
                        sid = sessionLocal.getSid(),
                        zoneIds = resourceZoneIds,
                        list = points.toDomain()
                    )

                    var zoneDataWithNull : MutableMap<Long, MutableList<GeoFenceDetailsData>> = mutableMapOf()

                    // Each result is paired with points[index], so results are expected in the
                    // same order as the positions sent.
                    data.forEachIndexed { index, zoneData ->
                        val details = mutableListOf<GeoFenceDetailsData>()

                        if (zoneData.zones.isEmpty()) {
                            // A point with no zones still gets a cache entry, holding a single
                            // details object built with ids 0 and 0.
                            details.add(GeoFenceDetailsData(0, 0))
                        }

                        zoneData.zones.forEach { zoneItem ->
                            val geofenceDetails = geoFenceLocal.getGeoFenceDetails(
                                zoneItem.resourceId,
                                zoneItem.geoFenceId
                            )

                            if (geofenceDetails != null) {
                                details.add(geofenceDetails)
                            } else {
                                // Zones without cached details are collected per resource id, to
                                // be fetched together.
                                val zoneList = zoneDataWithNull[zoneItem.resourceId]?.toMutableList() ?: mutableListOf()

                                zoneList.add(zoneItem)
                                zoneDataWithNull[zoneItem.resourceId] = zoneList
                            }
                        }

                        // If none of a point's zones had cached details, the point gets no entry
                        // this round. With zones A (cached) and B (not cached), the entry holds
                        // only A, and B is queued.
                        if (details.isNotEmpty()) {
                            geoFenceLocal.setPointWithGeoFence(
                                lat = points[index].latitude,
                                lng = points[index].longitude,
                                data = details
                            )
                        }
                    }

                    if (zoneDataWithNull.isNotEmpty()) {
                        // One remote call fetches all missing details, and the result is stored in
                        // the cache.
                        val geoFenceDetails = geoFenceRemote.getGeoFenceDetails(
                            maps = zoneDataWithNull,
                            sid = sessionLocal.getSid()
                        )

                        geoFenceLocal.setGeoFenceDetails(geoFenceDetails)
                    }
                } catch (error: Exception) {
                    // Any Exception is printed and swallowed, so the batch ends normally.
                    error.printStackTrace()
                } finally {
                    // This batch's job is cancelled once it finishes, even when it failed, so the
                    // next getGeoFencesByPoint call starts a new job instead of returning early.
                    batchJob?.cancel()
                }

                // This runs after the try block, so ZONE_UPDATE is sent both on success and after
                // a caught Exception.
                eventObservable.notify(Event.ZONE_UPDATE)
            }
        }
    }
}
