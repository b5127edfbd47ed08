/*
 * Converts domain geofences to the screen model. Bounds and centre are copied, and a null
 * visibility becomes false.
 */
package com.jalberix.wialon.presentation.model

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity

/** A geofence of unknown visibility shows as hidden. */
fun GeoFenceDomainEntity.toPresentation() = GeoFenceWithVisibleState(
    name = name,
    id = id,
    resourceId = resourceId,
    icon = icon,
    description = description,
    type = type,
    minX = minX,
    minY = minY,
    maxX = maxX,
    maxY = maxY,
    centerX = centerX,
    centerY = centerY,
    isVisible = isVisible ?: false
)

/**
 * Keeps the order of the list; each element is converted on its own.
 */
fun List<GeoFenceDomainEntity>.toPresentationModel(): List<GeoFenceWithVisibleState> = map { it.toPresentation() }
