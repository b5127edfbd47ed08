/*
 * Converts geofence groups between the Room entity and the repository data class, either one at a
 * time or over a whole collection. The database id is dropped when reading out and left at zero
 * when writing in, so Room generates a new one.
 */
@file:JvmName("GeoFencesGroupEntityKt")

package com.jalberix.wialon.local.database.geofences

import com.jalberix.wialon.data.repository.geofence.GeoFencesGroupData

fun GeoFencesGroupEntity.toData(): GeoFencesGroupData {
    return GeoFencesGroupData(
        geoFencesGroupId = geoFencesGroupId,
        resourceId = resourceId,
        name = name,
        description = description,
        geoFences = geoFences
    )
}

fun GeoFencesGroupData.toEntity(): GeoFencesGroupEntity {
    return GeoFencesGroupEntity(
        geoFencesGroupId = geoFencesGroupId,
        resourceId = resourceId,
        name = name,
        description = description,
        geoFences = geoFences ?: emptyList()
    )
}

fun Collection<GeoFencesGroupEntity>.toData(): List<GeoFencesGroupData> {
    return map { it.toData() }
}

fun Collection<GeoFencesGroupData>.toEntity(): List<GeoFencesGroupEntity> {
    return map { it.toEntity() }
}
