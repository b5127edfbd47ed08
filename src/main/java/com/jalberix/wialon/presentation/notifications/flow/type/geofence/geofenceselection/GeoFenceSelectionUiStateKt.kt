/*
 * Converts domain geofences and geofence groups into the item models used by the selection state.
 */
@file:JvmName("GeoFenceSelectionUiStateKt")

package com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.geofences.GeoFenceType

fun GeoFenceDomainEntity.toUiModel() = GeoFenceSelectionUiState.GeoFenceUiModel(
    id,
    resourceId,
    name,
    when (type) {
        1 -> GeoFenceType.LINE
        2 -> GeoFenceType.POLYGON
        3 -> GeoFenceType.CIRCLE
        else -> GeoFenceType.POLYGON
    },
    icon
)

/**
 * The count is the size of the group's id list, or 0 when that list is null.
 */
fun GeoFencesGroup.toUiModel() = GeoFenceSelectionUiState.GeoFenceGroupUiModel(
    id = geoFencesGroupId,
    resourceId = resourceId,
    name = name,
    geoFenceCount = geoFencesIds?.size ?: 0
)
