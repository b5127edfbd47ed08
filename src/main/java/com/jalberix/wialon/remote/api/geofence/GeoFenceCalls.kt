/*
 * Holds thin calls for resource/update_zone, resource/update_zones_group, core/update_data_flags
 * and resource/get_zone_data. Each posts paramsJson through postAjax, turns the body into a JSON
 * tree and picks a parser. Updates check for an error object first and then parse the changed
 * object with the caller's resource id. Deletes keep only the error status. The loaders use
 * dedicated parsers, and ResourceParser is also given the resource id.
 */
package com.jalberix.wialon.remote.api.geofence

import com.google.gson.Gson
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.api.postAjax
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.GeoFencesGroup
import com.jalberix.wialon.remote.parser.ResourceParser
import com.jalberix.wialon.remote.parser.ZoneResolveParser
import com.jalberix.wialon.remote.parser.toJsonTree

/** Creates or updates a geofence of the resource (resource/update_zone); answers [id, zone]. */
internal fun updateFenceCall(
    endpoint: String,
    client: ApiClient,
    resourceId: Long,
    paramsJson: String,
    sid: String
): RemoteResponse<GeoFence> {
    // A missing body gives a null tree, which is still passed on to parseError and parseZone.
    val json = client.postAjax(endpoint, "resource/update_zone", paramsJson, sid).body?.toJsonTree()
    // An error object is returned before parseZone runs, so parseZone only sees answers that are
    // not errors.
    parseError(json)?.let { return RemoteResponse(it) }
    // resourceId comes from the caller and is handed to parseZone alongside the answer.
    return parseZone(json, resourceId)
}

/** Deletes a geofence of the resource (resource/update_zone with callMode "delete"). */
internal fun deleteFenceCall(
    endpoint: String,
    client: ApiClient,
    paramsJson: String,
    sid: String
): RemoteResponse<Unit> =
    ErrorParser(Gson()).parse(client.postAjax(endpoint, "resource/update_zone", paramsJson, sid).body?.toJsonTree())

/** Creates or updates a geofence group (resource/update_zones_group); answers [id, group]. */
internal fun updateGroupCall(
    endpoint: String,
    client: ApiClient,
    resourceId: Long,
    paramsJson: String,
    sid: String
): RemoteResponse<GeoFencesGroup> {
    // Posts the same service that deleteGroupCall uses; only paramsJson tells an update from a
    // delete.
    val json = client.postAjax(endpoint, "resource/update_zones_group", paramsJson, sid).body?.toJsonTree()
    // Follows the same order as updateFenceCall: the error check first, then parseZonesGroup with
    // the caller's resourceId.
    parseError(json)?.let { return RemoteResponse(it) }
    return parseZonesGroup(json, resourceId)
}

/** Deletes a geofence group (resource/update_zones_group with callMode "delete"). */
internal fun deleteGroupCall(
    endpoint: String,
    client: ApiClient,
    paramsJson: String,
    sid: String
): RemoteResponse<Unit> =
    ErrorParser(Gson()).parse(client.postAjax(endpoint, "resource/update_zones_group", paramsJson, sid).body?.toJsonTree())

/** Adds the geofence data flags to the session's resources (core/update_data_flags). */
internal fun subscribeCall(
    apiUrl: String,
    client: ApiClient,
    resourceId: Long,
    paramsJson: String,
    sid: String
): RemoteResponse<List<ResourceData>> =
    ResourceParser(Gson(), resourceId).parse(client.postAjax(apiUrl, "core/update_data_flags", paramsJson, sid).body?.toJsonTree())

/** The points and shape of geofences (resource/get_zone_data). */
internal fun geoFenceDetailsCall(
    apiUrl: String,
    client: ApiClient,
    paramsJson: String,
    sid: String
): RemoteResponse<List<GeoFenceDetailsData>> =
    ZoneResolveParser(Gson()).parse(client.postAjax(apiUrl, "resource/get_zone_data", paramsJson, sid).body?.toJsonTree())
