/*
 * Maps data-layer geofences and groups to domain entities, one at a time or as whole lists. The
 * icon path becomes a full URL that carries the session id, and hasDetails is not passed on.
 */
@file:JvmName("Geofence_mapperKt")

package com.jalberix.wialon.data.repository.geofence

import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup

fun GeoFenceData.toDomain(sid: String): GeoFenceDomainEntity = GeoFenceDomainEntity(
    id = geoFenceId,
    resourceId = resourceId,
    name = name,
    icon = icon?.let { UrlSource.mainApiUrl + icon + "?sid=" + sid },
    description = description,
    type = type,
    minX = minX,
    minY = minY,
    maxX = maxX,
    maxY = maxY,
    centerX = centerX,
    centerY = centerY,
)

fun List<GeoFenceData>.toDomain(sid: String): List<GeoFenceDomainEntity> {
    return map { it.toDomain(sid) }
}

fun GeoFencesGroupData.toDomainGroup(): GeoFencesGroup = GeoFencesGroup(
    geoFencesGroupId = geoFencesGroupId,
    resourceId = resourceId,
    name = name,
    description = description,
    geoFencesIds = geoFences,
)

fun List<GeoFencesGroupData>.toDomainGroups(): List<GeoFencesGroup> {
    return map { it.toDomainGroup() }
}
