/*
 * Converts domain geofence points to data points, and data geofence details to addresses carrying
 * name and color.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint

internal fun List<GeoFencePoint>.toDataPoints(): List<GeoFencePointData> = map { it.toDataPoint() }

internal fun GeoFencePoint.toDataPoint(): GeoFencePointData = GeoFencePointData(x, y, radius)

internal fun List<GeoFenceDetailsData>?.toAddress(): List<Address>? = this?.map { it.toAddress() }

/**
 * name must be set here, otherwise !! throws.
 */
internal fun GeoFenceDetailsData.toAddress(): Address = Address(name!!, color)
