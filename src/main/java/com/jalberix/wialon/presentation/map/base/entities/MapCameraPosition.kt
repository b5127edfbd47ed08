/*
 * A plain mutable holder. A new instance points at latitude 0, longitude 0 with zoom, bearing and
 * tilt 0.
 */
package com.jalberix.wialon.presentation.map.base.entities

/**
 * The camera of a map back end: target point, zoom level, bearing (degrees clockwise from north)
 * and tilt (degrees).
 */
class MapCameraPosition {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var zoom: Float = 0f
    var bearing: Float = 0f
    var tilt: Float = 0f
}
