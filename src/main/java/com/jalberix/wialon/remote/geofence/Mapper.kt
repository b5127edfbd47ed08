/*
 * Converts a resource's geofences and geofence groups from the remote model into data-layer
 * records. A missing resource id becomes 0 and a missing name becomes an empty string. Without
 * bounds, all six bound and centre values are null.
 */
package com.jalberix.wialon.remote.geofence

import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFencesGroupData
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.GeoFencesGroup

/** A geofence as listed in a resource; its points are loaded separately, so it has no details. */
fun GeoFence.toData(): GeoFenceData = GeoFenceData(
    id,
    resourceId ?: 0L,
    name ?: "",
    image,
    comment,
    flags,
    geoFenceRect?.minX,
    geoFenceRect?.minY,
    geoFenceRect?.maxX,
    geoFenceRect?.maxY,
    geoFenceRect?.cenX,
    geoFenceRect?.cenY,
    false
)

fun List<GeoFence>.toData(): List<GeoFenceData> = map { it.toData() }

/**
 * Uses the same defaults as the geofence mapper. The zone id list is passed on as it is, including
 * when it is null.
 */
fun GeoFencesGroup.toData(): GeoFencesGroupData = GeoFencesGroupData(id, resourceId ?: 0L, name ?: "", comment, zones)

/**
 * This has its own name because List<GeoFence> and List<GeoFencesGroup> erase to the same JVM
 * type, so two List.toData overloads would clash.
 */
fun List<GeoFencesGroup>.toGeoFencesGroupData(): List<GeoFencesGroupData> = map { it.toData() }
