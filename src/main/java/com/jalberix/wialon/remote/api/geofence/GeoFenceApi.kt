package com.jalberix.wialon.remote.api.geofence

import com.google.gson.Gson
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.GeoFencesGroup

/**
 * Declares geofence operations on a resource. Direct calls update or delete a zone or zone group,
 * subscribe to geofence data and fetch zone details. Batch variants queue the removal or creation
 * of a geofence layer in a BatchBuilder and return it.
 */
interface GeoFenceApi {

    fun update(endpoint: String, paramsJson: String, resourceId: Long, sid: String): RemoteResponse<GeoFence>

    fun delete(endpoint: String, paramsJson: String, resourceId: Long, sid: String): RemoteResponse<Unit>

    fun updateGroup(endpoint: String, paramsJson: String, resourceId: Long, sid: String): RemoteResponse<GeoFencesGroup>

    fun deleteGroup(endpoint: String, paramsJson: String, resourceId: Long, sid: String): RemoteResponse<Unit>

    fun subscribeToGeoFences(
        resourceId: Long,
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<ResourceData>>

    fun getGeoFenceDetails(apiUrl: String, paramsJson: String, sid: String): RemoteResponse<List<GeoFenceDetailsData>>

    /**
     * Takes and returns the builder, so removing and creating a layer can be chained into one
     * batch.
     */
    fun removeGeoFencesLayer(builder: BatchBuilder, gson: Gson): BatchBuilder

    /**
     * A single zonesFlags value applies to every entry of mapZones.
     */
    fun createGeoFencesLayer(
        builder: BatchBuilder,
        mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int,
        gson: Gson
    ): BatchBuilder
}
