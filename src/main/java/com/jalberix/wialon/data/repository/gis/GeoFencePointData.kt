/*
 * Holds one geofence point as x, y and a radius.
 */
package com.jalberix.wialon.data.repository.gis

data class GeoFencePointData(var x: Double, var y: Double, var radius: Long)
