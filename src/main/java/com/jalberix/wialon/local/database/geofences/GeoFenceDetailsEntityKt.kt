/*
 * Maps geofence details between the repository's GeoFenceDetailsData and the GeoFenceDetailsEntity
 * row, copying each field to its matching field, for single objects and whole collections.
 */
@file:JvmName("GeoFenceDetailsEntityKt")

package com.jalberix.wialon.local.database.geofences

import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData

fun Collection<GeoFenceDetailsData>.toEntity(): List<GeoFenceDetailsEntity> = map { it.toEntity() }

/**
 * A null name becomes an empty string because the column is non-null, so reading it back gives an
 * empty name rather than null.
 */
fun GeoFenceDetailsData.toEntity(): GeoFenceDetailsEntity = GeoFenceDetailsEntity(
    resourceId = resourceId,
    geofenceId = geoFenceId,
    name = name.orEmpty(),
    color = color,
    area = area,
    minVisibleZoom = minVisibleZoom,
    maxVisibleZoom = maxVisibleZoom,
    perimeter = perimeter,
)

fun Collection<GeoFenceDetailsEntity>.toData(): List<GeoFenceDetailsData> = map { it.toData() }

fun GeoFenceDetailsEntity.toData(): GeoFenceDetailsData = GeoFenceDetailsData(
    resourceId = resourceId,
    geoFenceId = geofenceId,
    name = name,
    color = color,
    area = area,
    minVisibleZoom = minVisibleZoom,
    maxVisibleZoom = maxVisibleZoom,
    perimeter = perimeter,
)
