/*
 * Latitude and longitude are fixed at construction, and the optional fields stay null until they
 * are assigned.
 */
package com.jalberix.wialon.domain.entities

/**
 * A device location fix; altitude, speed and bearing are set only when the provider gives them.
 */
class Location(
    val latitude: Double,
    val longitude: Double
) {
    var altitude: Double? = null
    var speed: Float? = null
    var bearing: Float? = null
}
