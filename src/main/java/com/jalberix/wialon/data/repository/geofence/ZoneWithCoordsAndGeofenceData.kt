/*
 * Pairs a latitude and longitude with the zone details found there, plus an optional domain
 * geofence that defaults to null.
 */
package com.jalberix.wialon.data.repository.geofence

import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity

data class ZoneWithCoordsAndGeofenceData(
    var lat: Double,
    var lon: Double,
    var zone: GeoFenceDetailsData,
    var geoFenceDomainEntity: GeoFenceDomainEntity? = null,
)
