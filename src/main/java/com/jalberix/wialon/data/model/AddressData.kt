package com.jalberix.wialon.data.model

/**
 * Address with its coordinates.
 *
 * @property latitude Latitude coordinate
 * @property longitude Longitude coordinate
 * @property name Address text.
 */
data class AddressData(
    val latitude: Double,
    val longitude: Double,
    val name: String,
)
