/*
 * Converts data geofence details and points into their domain counterparts, each list version
 * mapping every element through the single-item function.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint

internal fun List<GeoFenceDetailsData>.toDomain(): List<GeoFenceDetails> = map { it.toDomain() }

/**
 * A null name becomes an empty string; points, type, flags and wParam are assigned after
 * construction rather than passed to the GeoFenceDetails constructor.
 */
internal fun GeoFenceDetailsData.toDomain(): GeoFenceDetails {
    val details = GeoFenceDetails(
            resourceId = resourceId,
            geoFenceId = geoFenceId,
            name = name ?: "",
            color = color,
            area = area,
            minVisibleZoom = minVisibleZoom,
            maxVisibleZoom = maxVisibleZoom,
            perimeter = perimeter,
            description = description
    )
    details.points = points.toDomainPoints()
    details.type = type
    details.flags = flags
    details.wParam = wParam
    return details
}

internal fun List<GeoFencePointData>.toDomainPoints(): List<GeoFencePoint> = map { it.toDomainPoint() }

internal fun GeoFencePointData.toDomainPoint(): GeoFencePoint = GeoFencePoint(x, y, radius)
