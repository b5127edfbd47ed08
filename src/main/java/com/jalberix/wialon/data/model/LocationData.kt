package com.jalberix.wialon.data.model

/**
 * A fix of the device location; altitude, speed and bearing are set only when the provider gives
 * them.
 */
data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double? = null,
    val speed: Float? = null,
    val bearing: Float? = null
)
