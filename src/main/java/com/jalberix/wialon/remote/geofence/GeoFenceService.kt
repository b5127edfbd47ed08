/*
 * Wraps geofence and geofence-group operations against a remote API. Each public method builds
 * either a JSON parameter object or a BatchBuilder of queued service calls. It sends that through
 * an injected API, together with the URL from urlHelper and the session id sid, and passes the
 * reply through checkError before returning or converting it. Creating, updating and copying a
 * geofence all go through geoFenceApi.update and differ only in callMode and the fields sent;
 * groups go through updateGroup the same way. Batch readers rely on allResponse keeping the order
 * in which calls were queued.
 */
package com.jalberix.wialon.remote.geofence

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ZoneData
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.geofence.GeoFencesGroupData
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.geofence.GeoFenceApi
import com.jalberix.wialon.remote.api.item.ItemApi
import com.jalberix.wialon.remote.api.item.dataflags.ResourcesFlag
import com.jalberix.wialon.remote.api.reports.ReportsApi
import com.jalberix.wialon.remote.parser.ZoneByPointParser
import com.jalberix.wialon.remote.parser.ZoneResolveParser
import java.util.HashMap

class GeoFenceService(
    private val geoFenceApi: GeoFenceApi,
    private val reportsApi: ReportsApi,
    private val itemApi: ItemApi,
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper
) : BaseService(), GeoFenceRemote {

    /**
     * Sends itemId, id and callMode "delete"; the checked reply is discarded, so the caller gets
     * no result beyond whatever checkError does on failure.
     */
    override fun deleteGeoFence(resId: Long, zoneId: Long, sid: String) {
        val geoFenceData = JsonObject()

        geoFenceData.addProperty("itemId", resId)
        geoFenceData.addProperty("id", zoneId)
        geoFenceData.addProperty("callMode", "delete")

        checkError(geoFenceApi.delete(urlHelper.getApiUrl(), geoFenceData.toString(), resId, sid))
    }

    /**
     * Same payload shape as deleteGeoFence, but sent to deleteGroup instead of delete.
     */
    override fun deleteGeoFencesGroup(resId: Long, zoneId: Long, sid: String) {
        val geoFenceData = JsonObject()

        geoFenceData.addProperty("itemId", resId)
        geoFenceData.addProperty("id", zoneId)
        geoFenceData.addProperty("callMode", "delete")

        checkError(geoFenceApi.deleteGroup(urlHelper.getApiUrl(), geoFenceData.toString(), resId, sid))
    }

    override fun subscribeToGeoFences(resourceId: Long, sid: String): Pair<List<GeoFenceData>, List<GeoFencesGroupData>> {
        // Bitwise or combines both flag bits, so one subscription asks for geofences and groups
        // together.
        val flags = ResourcesFlag.GEOFENCES.value or ResourcesFlag.GEOFENCES_GROUPS.value
        val spec = JsonObject()
        spec.addProperty("type", "type")
        spec.addProperty("max_items", -1)
        spec.addProperty("data", "avl_resource")
        spec.addProperty("mode", 1)
        spec.addProperty("flags", flags)
        val jsonObj = JsonObject()
        val jsonArray = JsonArray()
        jsonArray.add(spec)
        jsonObj.add("spec", jsonArray)
        val resourceList = checkError(
            geoFenceApi.subscribeToGeoFences(resourceId, urlHelper.getApiUrl(), jsonObj.toString(), sid)
        )
        val zones: MutableList<GeoFenceData> = mutableListOf()
        val groups: MutableList<GeoFencesGroupData> = mutableListOf()
        // Resources whose geoFences or geoFencesGroups are null add nothing. Lists from all
        // resources are concatenated without removing duplicates, so two resources holding 3 and 2
        // zones give 5 zones.
        for (resource in resourceList) {
            resource.geoFences?.run {
                zones.addAll(this)
            }
            resource.geoFencesGroups?.run {
                groups.addAll(this)
            }
        }
        return Pair(zones, groups)
    }

    override fun updateGeoFencesLayers(
        resourceId: Long,
        mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int,
        sid: String
    ) {
        // All three operations go out in one batch request, queued so that clearing reports and
        // removing the layer come before the new layer is created from mapZones.
        val gson = Gson()
        val batch = BatchBuilder()
        reportsApi.clearReports(batch, gson)
        geoFenceApi.removeGeoFencesLayer(batch, gson)
        geoFenceApi.createGeoFencesLayer(batch, mapZones, zonesFlags, gson)

        checkError(batchApi.batch(urlHelper.getApiUrl(), batch, sid))
    }

    /**
     * Queues one resource/update_zones_group call per group, each with its own ErrorParser; an
     * empty list still sends a batch with no calls.
     */
    override fun updateGroupsForGeofence(groups: List<GeoFencesGroupData>, geofenceId: Long, sid: String) {
        val gson = Gson()
        val batch = BatchBuilder()
        groups.forEach { it.toJsonObjectParam().run {
            addProperty("callMode", "update")
            batch.add("resource/update_zones_group", this, ErrorParser(gson))
        } }
        checkError(batchApi.batch(urlHelper.getApiUrl(), batch, sid))
    }

    /**
     * Inside run the receiver is the JsonObject, so checkError is qualified with the service; the
     * checked reply is converted with toData.
     */
    override fun updateGeoFencesGroup(geoFencesGroup: GeoFencesGroupData, sid: String): GeoFencesGroupData {
        return geoFencesGroup.toJsonObjectParam().run {
            addProperty("callMode", "update")
            this@GeoFenceService.checkError(geoFenceApi.updateGroup(urlHelper.getApiUrl(), this.toString(), geoFencesGroup.resourceId, sid)).toData()
        }
    }

    /**
     * Uses the same updateGroup endpoint as updates; addProperty replaces the "update" callMode
     * set by toJsonObjectParam with "create".
     */
    override fun createGeoFencesGroup(geoFenceGroup: GeoFencesGroupData, sid: String): GeoFencesGroupData {
        return geoFenceGroup.toJsonObjectParam().run {
            addProperty("callMode", "create")
            this@GeoFenceService.checkError(geoFenceApi.updateGroup(urlHelper.getApiUrl(), this.toString(), geoFenceGroup.resourceId, sid)).toData()
        }
    }

    /**
     * Parameters come from toJsonObjectParam, which leaves callMode unset, so it must be added
     * here before sending.
     */
    override fun updateGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData =
        toJsonObjectParam(geoFence).run {
            addProperty("callMode", "update")
            this@GeoFenceService.checkError(
                geoFenceApi.update(
                    urlHelper.getApiUrl(),
                    this.toString(),
                    geoFence.resourceId,
                    sid
                )
            ).toData()
        }

    /**
     * Identical to updateGeoFence except for callMode "create"; both use geoFenceApi.update.
     */
    override fun createGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData =
        toJsonObjectParam(geoFence).run {
            addProperty("callMode", "create")
            this@GeoFenceService.checkError(
                geoFenceApi.update(
                    urlHelper.getApiUrl(),
                    this.toString(),
                    geoFence.resourceId,
                    sid
                )
            ).toData()
        }

    /**
     * Builds its own payload instead of using toJsonObjectParam: id 0 with callMode "create", the
     * source's own flags instead of a fixed value, no description or zoom range, and
     * oldItemId/oldZoneId naming the source.
     */
    override fun copyGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData {
        val geoFenceData = JsonObject()
        geoFenceData.addProperty("itemId", geoFence.resourceId)
        geoFenceData.addProperty("id", 0)
        geoFenceData.addProperty("callMode", "create")
        geoFenceData.addProperty("n", geoFence.name)
        geoFenceData.addProperty("t", geoFence.type)
        geoFenceData.addProperty("w", geoFence.wParam)
        geoFenceData.addProperty("f", geoFence.flags)
        // color is sent as an unsigned 32-bit value
        geoFenceData.addProperty("c", geoFence.color!!.toUInt().toLong())

        val array = JsonArray()
        geoFence.points.forEach {
            val pointData = JsonObject()
            pointData.addProperty("x", it.x)
            pointData.addProperty("y", it.y)
            pointData.addProperty("r", it.radius)
            array.add(pointData)
        }
        geoFenceData.add("p", array)

        // Both old and new item ids come from geoFence.resourceId, so the copy targets the same
        // resource as its source.
        geoFenceData.addProperty("oldItemId", geoFence.resourceId)
        geoFenceData.addProperty("oldZoneId", geoFence.geoFenceId)

        return checkError(
            geoFenceApi.update(
                urlHelper.getApiUrl(),
                geoFenceData.toString(),
                geoFence.resourceId,
                sid
            )
        ).toData()
    }

    /**
     * Requests a single zone through a one-element col array; first() throws
     * NoSuchElementException if the parsed reply is empty.
     */
    override fun getGeoFenceDetails(itemId: Long, zoneId: Long, sid: String): GeoFenceDetailsData {
        val jsonObj = JsonObject().apply {
            this.add("itemId", JsonPrimitive(itemId))
            this.add("col", JsonArray().apply {
                this.add(JsonPrimitive(zoneId))
            })
            this.add("flags", JsonPrimitive(27))
        }
        return checkError(geoFenceApi.getGeoFenceDetails(urlHelper.getApiUrl(), jsonObj.toString(), sid)).first()
    }

    /**
     * Map keys are resource ids, and only geoFenceId is read from each value entry; one
     * resource/get_zone_data call is queued per map entry. A null allResponse yields an empty
     * list.
     */
    override fun getGeoFenceDetails(
        maps: Map<Long, List<GeoFenceDetailsData>>,
        sid: String
    ): List<GeoFenceDetailsData> {
        val result = mutableListOf<GeoFenceDetailsData>()
        val batch = BatchBuilder().run {
            // Inside run, this is the BatchBuilder, so the call resolves to the private
            // three-argument overload.
            maps.forEach { (itemId, zoneIds) -> getGeoFenceDetails(this, itemId, zoneIds) }
            this
        }
        checkError(batchApi.batch(urlHelper.getApiUrl(), batch, sid)) .allResponse?.let {
            for (response in it) {
                // Each response is checked on its own; the unchecked cast relies on
                // ZoneResolveParser producing a list, and !! throws if checkError returns null.
                val details = checkError(response)!! as List<GeoFenceDetailsData>
                result.addAll(details)
            }
        }
        return result
    }

    /**
     * Collects the geoFenceId of every entry into col; the flags value differs from the
     * single-zone request above.
     */
    private fun getGeoFenceDetails(batch: BatchBuilder, itemId: Long, zoneIds: List<GeoFenceDetailsData>): BatchBuilder {
        val gson = Gson()
        val zones = JsonArray().apply {
            zoneIds.forEach { add(JsonPrimitive(it.geoFenceId)) }
        }
        batch.add(
            svc = "resource/get_zone_data",
            params = hashMapOf(
                "itemId" to JsonPrimitive(itemId),
                "col" to zones,
                "flags" to JsonPrimitive(19)
            ),
            parser = ZoneResolveParser(gson)
        )
        return batch
    }

    /**
     * Returns an empty list without any request when there are no positions. Otherwise one
     * resource/get_zones_by_point call is queued per position, each carrying the same zoneIds
     * object.
     */
    override fun getGeoFencesByPoints(sid: String, zoneIds: JsonObject, list: List<PositionData>):
            List<ZoneData> {
        val result = mutableListOf<ZoneData>()
        if (list.isEmpty()) {
            return result
        }
        val batch = BatchBuilder().run {
            list.forEach { position -> getZoneByPoint(this, position, zoneIds) }
            this
        }
        checkError(batchApi.batch(urlHelper.getApiUrl(), batch, sid)).allResponse?.forEachIndexed { index, response ->
            // keys are resource ids as strings, values are zone ids
            val details = checkError(response)!! as Map<String, List<Long>>
            // Response index maps back to the position queued at that index. For example, response
            // 1 of {"12":[5,7]} yields a ZoneData for the second position holding (12,5) and
            // (12,7).
            val position = list[index]
            val geoFenceData = mutableListOf<GeoFenceDetailsData>()
            details.forEach { (resourceId, zoneIds) ->
                zoneIds.forEach { zoneId ->
                    geoFenceData.add(GeoFenceDetailsData(resourceId.toLong(), zoneId))
                }
            }
            result.add(ZoneData(position.latitude, position.longitude, geoFenceData))
        }
        return result
    }

    /**
     * Coordinates and zoneIds are nested under a single "spec" parameter.
     */
    private fun getZoneByPoint(batch: BatchBuilder, positionData: PositionData, zoneIds: JsonObject): BatchBuilder {
        val parameters = JsonObject().apply {
            this.add("zoneId", zoneIds)
            this.addProperty("lat", positionData.latitude)
            this.addProperty("lon", positionData.longitude)
        }
        batch.add(
            svc = "resource/get_zones_by_point",
            params = hashMapOf("spec" to parameters),
            parser = ZoneByPointParser(Gson())
        )
        return batch
    }

    /**
     * Shared by createGeoFence and updateGeoFence; callMode is left for the caller to add.
     */
    private fun toJsonObjectParam(geoFence: GeoFenceDetailsData): JsonObject {
        return JsonObject().apply {
            val points = geoFence.points
            this.addProperty("itemId", geoFence.resourceId)
            this.addProperty("id", geoFence.geoFenceId)
            this.addProperty("n", geoFence.name)
            this.addProperty("d", geoFence.description)
            // Zoom bounds are sent one lower than stored, so minVisibleZoom 5 goes out as 4; !!
            // throws if either bound is null.
            this.addProperty("min", geoFence.minVisibleZoom!! - 1)
            this.addProperty("max", geoFence.maxVisibleZoom!! - 1)
            this.addProperty("t", geoFence.type)
            val array = JsonArray()
            points.forEach {
                val pointData = JsonObject()
                pointData.addProperty("x", it.x)
                pointData.addProperty("y", it.y)
                pointData.addProperty("r", it.radius)
                array.add(pointData)
            }
            this.add("p", array)
            this.addProperty("w", geoFence.wParam)
            // The flag is fixed here regardless of geoFence.flags, unlike copyGeoFence.
            this.addProperty("f", 112)
            // toUInt().toLong() reinterprets the Int's bits as unsigned, so a color of -1 is sent
            // as 4294967295; !! throws if color is null.
            this.addProperty("c", geoFence.color!!.toUInt().toLong())
        }
    }

    /**
     * A null geoFences list gives an empty zns array. The "update" callMode set here is
     * overwritten by createGeoFencesGroup.
     */
    private fun GeoFencesGroupData.toJsonObjectParam(): JsonObject {
        return JsonObject().apply {
            this.addProperty("itemId", resourceId)
            this.addProperty("id", this@toJsonObjectParam.geoFencesGroupId)
            this.addProperty("n", name)
            this.addProperty("d", description)
            val zns = JsonArray().apply {
                geoFences?.forEach {
                    this.add(it)
                }
            }
            this.add("zns", zns)
            this.addProperty("callMode", "update")
        }
    }
}
