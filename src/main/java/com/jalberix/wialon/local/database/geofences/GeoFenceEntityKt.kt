@file:JvmName("GeoFenceEntityKt")

package com.jalberix.wialon.local.database.geofences

import com.jalberix.wialon.data.repository.geofence.GeoFenceData

/** Map from [GeoFenceData] entity to database [GeoFenceEntity] */
fun Collection<GeoFenceData>.toEntity(): List<GeoFenceEntity> = map { it.toEntity() }

/** Map from [GeoFenceData] entity to database [GeoFenceEntity] */
fun GeoFenceData.toEntity(): GeoFenceEntity = GeoFenceEntity(
    resourceId = resourceId,
    geofenceId = geoFenceId,
    name = name,
    icon = icon,
    description = description,
    type = type,
    minX = minX,
    minY = minY,
    maxX = maxX,
    maxY = maxY,
    centerX = centerX,
    centerY = centerY,
    hasDetails = hasDetails,
)

/** Map from database [GeoFenceEntity] to [GeoFenceData] entity */
fun Collection<GeoFenceEntity>.toData(): List<GeoFenceData> = map { it.toData() }

/** Map from database [GeoFenceEntity] to [GeoFenceData] entity */
fun GeoFenceEntity.toData(): GeoFenceData = GeoFenceData(
    geoFenceId = geofenceId,
    resourceId = resourceId,
    name = name,
    icon = icon,
    description = description,
    type = type,
    minX = minX,
    minY = minY,
    maxX = maxX,
    maxY = maxY,
    centerX = centerX,
    centerY = centerY,
    hasDetails = hasDetails,
)
