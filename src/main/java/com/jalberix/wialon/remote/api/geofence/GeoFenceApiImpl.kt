/*
 * Wraps geofence and geofence-group calls for the Wialon remote API. The update, delete, subscribe
 * and detail methods forward their arguments, together with the shared ApiClient, to a call
 * helper. Each returns the helper's result inside a RemoteResponse via withTry. The two layer
 * methods instead append render commands to a caller-supplied BatchBuilder and return it. This
 * lets layer removal and creation be queued in the same batch.
 */
package com.jalberix.wialon.remote.api.geofence

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.GeoFencesGroup

class GeoFenceApiImpl(
    private val client: ApiClient
) : BaseApi(), GeoFenceApi {

    override fun update(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): RemoteResponse<GeoFence> = withTry {
        updateFenceCall(endpoint, client, resourceId, paramsJson, sid)
    }

    override fun delete(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): RemoteResponse<Unit> = withTry {
        deleteFenceCall(endpoint, client, paramsJson, sid)
    }

    override fun updateGroup(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): RemoteResponse<GeoFencesGroup> = withTry {
        updateGroupCall(endpoint, client, resourceId, paramsJson, sid)
    }

    override fun deleteGroup(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): RemoteResponse<Unit> = withTry {
        deleteGroupCall(endpoint, client, paramsJson, sid)
    }

    override fun subscribeToGeoFences(
        resourceId: Long,
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<ResourceData>> = withTry {
        // Unlike the other direct methods, this one takes the base URL as apiUrl and passes
        // resourceId through to subscribeCall.
        subscribeCall(apiUrl, client, resourceId, paramsJson, sid)
    }

    override fun getGeoFenceDetails(
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<GeoFenceDetailsData>> = withTry {
        geoFenceDetailsCall(apiUrl, client, paramsJson, sid)
    }

    override fun removeGeoFencesLayer(
        builder: BatchBuilder,
        gson: Gson
    ): BatchBuilder {
        // The layer is addressed by the fixed name "layerName", the same name createGeoFencesLayer
        // sends, so both commands refer to one layer.
        val params = JsonObject()
        params.addProperty("layerName", "layerName")
        builder.add("render/remove_layer",
            params,
            ErrorParser(gson)
        )
        return builder
    }

    override fun createGeoFencesLayer(
        builder: BatchBuilder,
        mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int,
        gson: Gson
    ): BatchBuilder {
        // With an empty map no command is added, and the builder comes back exactly as it was
        // passed in.
        if (mapZones.isNotEmpty()) {
            val zones = JsonArray()
            // Each map entry becomes one zone object pairing a resource with its zone ids, so {7:
            // [1, 2]} gives zones [{"resourceId":7,"zoneId":[1,2]}]. Entry order follows the
            // HashMap's iteration order.
            mapZones.toList().map {
                val zone = JsonObject()
                zone.addProperty("resourceId", it.first)
                val zoneIds = JsonArray()
                it.second.map { zoneIds.add(it) }
                zone.add("zoneId", zoneIds)
                zones.add(zone)
            }

            val params = JsonObject()
            params.addProperty("layerName", "layerName")
            params.add("zones", zones)
            // zonesFlags is copied unchanged into the flags value of the create_zones_layer
            // command.
            params.addProperty("flags", zonesFlags)
            builder.add("render/create_zones_layer",
                params,
                ErrorParser(gson)
            )
        }
        return builder
    }
}
